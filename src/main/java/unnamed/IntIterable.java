package unnamed;

import java.util.PrimitiveIterator;
import java.util.function.IntConsumer;

/**
 * Ints that can be walked unboxed.
 */
public interface IntIterable {

    PrimitiveIterator.OfInt intIterator();

    /**
     * Passes every value in iteration order.
     */
    default void forEachInt(IntConsumer consumer) {
        for (PrimitiveIterator.OfInt it = intIterator(); it.hasNext(); ) {
            consumer.accept(it.nextInt());
        }
    }

    /**
     * Like forEachInt, but the consumer may throw a checked exception, which stops the walk.
     */
    default <E extends Exception> void forEachIntChecked(IntConsumerEx<E> consumer) throws E {
        for (PrimitiveIterator.OfInt it = intIterator(); it.hasNext(); ) {
            consumer.accept(it.nextInt());
        }
    }
}
