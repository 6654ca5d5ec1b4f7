package unnamed;

/**
 * Iterator over boolean values without boxing.
 */
public interface BooleanIterator {

    boolean hasNext();

    /**
     * Throws NoSuchElementException when there is no next value.
     */
    boolean nextBoolean();

    /**
     * The next value, boxed.
     */
    default Boolean boxedNext() {
        return nextBoolean();
    }
}
