package unnamed;

/**
 * Consumes an element together with its index.
 *
 * @param <T> the element type
 * @param <I> the index type, e.g. {@code int[]} for multi-dimensional arrays
 */
@FunctionalInterface
public interface IndexedConsumer<T, I> {

    void accept(T element, I index);
}
