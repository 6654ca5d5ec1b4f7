package unnamed;

/**
 * An Iterable of Long that can also hand out its values unboxed.
 */
public interface LongIterable extends Iterable<Long> {

    java.util.PrimitiveIterator.OfLong longIterator();
}
