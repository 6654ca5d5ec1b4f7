/*
 * Window of size elements starting at offset in a shared array. Reads and writes are checked
 * against the window and then rebased onto the array.
 */
package unnamed;

final class ObjectArraySubList<T> extends ObjectListBase<T> {

    final int size;
    final T[] array;
    final int offset;

    ObjectArraySubList(int size, T[] array, int offset) {
        this.size = size;
        this.array = array;
        this.offset = offset;
    }


    /**
     * Guards against the window, not the array, so an index past size fails even if offset + index
     * fits in the array.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: "+index);
        }
    }

    @Override
    public void setAt(int index, T value) {

        checkIndex(index);

        this.array[offset + index] = value;
    }

    @Override
    public T get(int index) {

        checkIndex(index);

        return this.array[offset + index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public ObjectList<T> subList(int fromIndex, int toIndex) {

        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");
        }

        // Relative bounds are checked above and wrapArrayRange gets absolute ones: offset 3 and
        // subList(1, 4) give start 4, length 3. An empty range yields the shared empty list.
        return ObjectList.wrapArrayRange(this.array, fromIndex + this.offset, toIndex - fromIndex);

    }
}
