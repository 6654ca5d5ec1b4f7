/*
 * A list with no elements, where size and isEmpty answer directly and both setAt and get reject
 * every index.
 */
package unnamed;

/**
 * Zero-length list behind ObjectList.EMPTY4; every read or write throws.
 */
final class EmptyObjectList<T> extends ObjectListBase<T> {

    @Override
    public void setAt(int index, T value) {
        // With size 0 no index is in range, so writes fail the same way reads do.
        throw new IndexOutOfBoundsException("Empty list has no elements!");
    }

    @Override
    public T get(int index) {
        throw new IndexOutOfBoundsException("Empty list has no elements!");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
