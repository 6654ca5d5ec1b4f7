package unnamed;

/**
 * Iterator over float values without boxing.
 */
public interface FloatIterator {

    boolean hasNext();

    /**
     * Throws NoSuchElementException when there is no next value.
     */
    float nextFloat();

    /**
     * The next value, boxed.
     */
    default Float boxedNext() {
        return nextFloat();
    }
}
