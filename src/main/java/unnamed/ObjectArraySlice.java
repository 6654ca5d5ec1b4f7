/*
 * List view of length elements of a shared array starting at offset, reading array[offset + index]
 * after checking index against length.
 */
package unnamed;

final class ObjectArraySlice extends AbstractPersistentList {

    final Object[] array;
    final int offset;
    final int length;

    ObjectArraySlice(Object[] array, int offset, int length) {

        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public Object get(int index) {

        if (index < 0 || index >= length)
            throw new IndexOutOfBoundsException("index = " + index);
        return array[offset + index];
    }

    @Override
    public int size() {

        return length;
    }

    @Override
    public PersistentList subList(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        // Sub-slices go back to the backing array with an absolute offset, e.g. offset 3 and
        // subList(1, 4) give PersistentList.ofSlice(array, 4, 3), rather than wrapping this slice.
        return PersistentList.ofSlice(array, fromIndex + offset, toIndex - fromIndex);
    }
}
