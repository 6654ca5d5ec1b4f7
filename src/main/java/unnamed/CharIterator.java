package unnamed;

/**
 * Iterator over char values without boxing.
 */
public interface CharIterator {

    boolean hasNext();

    /**
     * Throws NoSuchElementException when there is no next value.
     */
    char nextChar();

    /**
     * The next value, boxed.
     */
    default Character nextCharacter() {
        return nextChar();
    }
}
