/*
 * One-element short indexable that answers size, emptiness and array copying directly from its
 * stored value instead of iterating.
 */
package unnamed;

/**
 * singleton
 */
final class SingleShortIndexable extends AbstractShortIndexable {

    final short value;

    SingleShortIndexable(short value) { this.value = value; }

    @Override public int size() { return 1; }

    @Override
    public short shortAt(int index) {
        // Only index 0 is valid; any other index, including -1, throws.
        if (index != 0) {
            throw new IndexOutOfBoundsException(String.format("Index %d for indexable of size 1!", index));
        }
        else {
            return value;
        }
    }

    @Override
    public boolean isEmptyIndexable() {
        return false;
    }

    @Override
    public short[] toArray() {
        return new short[] { value };
    }

    @Override
    public int copyInto(short[] rawArray, int atArrayIndex) {
        // Returns the next free position, atArrayIndex + 1, matching the default copyInto
        // contract.
        rawArray[atArrayIndex] = value;
        return atArrayIndex + 1;
    }
}
