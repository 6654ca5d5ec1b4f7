package unnamed;

/**
 * Consumes int values and may throw a checked exception.
 *
 * @param <E> the exception type
 */
@FunctionalInterface
public interface IntConsumerEx<E extends Exception> {

    void accept(int value) throws E;
}
