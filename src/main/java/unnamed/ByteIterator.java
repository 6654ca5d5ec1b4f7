package unnamed;

/**
 * Iterator over byte values without boxing.
 */
public interface ByteIterator {

    boolean hasNext();

    /**
     * Throws NoSuchElementException when there is no next value.
     */
    byte nextByte();

    /**
     * The next value, boxed.
     */
    default Byte boxedNext() {
        return nextByte();
    }
}
