package unnamed;

/**
 * Maps a char value to an object.
 *
 * @param <T> the result type
 */
@FunctionalInterface
public interface CharFunction<T> {

    T applyAsChar(char value);
}
