/*
 * Represents the empty immutable int list: reads throw IndexOutOfBoundsException, copies write
 * nothing, and only an insert at index 0 succeeds.
 */
package unnamed;

final class EmptyIntList extends AbstractImmutableIntList {

    EmptyIntList() {
    }

    @Override
    public AbstractImmutableIntList insert(int index, int e) {
        if (index == 0) {
            // Growth begins with a one-element LeafIntSeq.
            return new LeafIntSeq(e);
        } else {
            throw new IndexOutOfBoundsException("Cannot add outside range [0,0] but index is " + index + "!");
        }
    }

    @Override
    public AbstractImmutableIntList tryInsert(int index, int e) {
        // This list is never full, so bounded insertion is just insert.
        return insert(index, e);
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int get(int index) {
        throw new IndexOutOfBoundsException("No element to get in empty indexable!");
    }

    @Override
    public int copyInto(final int[] arr, int offset) {
        // No ints are written, so the offset is returned unchanged.
        return offset;
    }

    @Override
    public int copyTo(final int[] arr, int offset, int index, final int length) {
        return offset;
    }

    @Override
    public int[] toArray() {
        return EmptyArrays.EMPTY_INTS;
    }

    @Override
    public boolean isFull() {
        return false;
    }

    @Override
    public long getCapacity() {
        // 64 matches the largest run that IntLists stores in one LeafIntSeq.
        return 64L;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
