package unnamed;

import java.util.PrimitiveIterator;
import java.util.function.DoubleConsumer;

/**
 * An Iterable of Double that can also hand out its values unboxed.
 */
public interface DoubleIterable extends Iterable<Double> {

    PrimitiveIterator.OfDouble doubleIterator();

    /**
     * Passes every value in iteration order.
     */
    default void forEachDouble(DoubleConsumer action) {
        for (PrimitiveIterator.OfDouble it = doubleIterator(); it.hasNext(); ) {
            action.accept(it.nextDouble());
        }
    }
}
