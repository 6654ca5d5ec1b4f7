package unnamed;

/**
 * Two values of the same type, e.g. the two parts of something split in two. Either may be null.
 *
 * @param <T> the type of both values
 */
public final class SameTypePair<T> {

    public final T first;
    public final T second;

    public SameTypePair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> SameTypePair<T> of(T first, T second) {
        return new SameTypePair<>(first, second);
    }
}
