package unnamed;

/**
 * Consumes the elements of an array.
 *
 * @param <T> the element type
 */
@FunctionalInterface
public interface ElementConsumer<T> {

    void accept(T element);
}
