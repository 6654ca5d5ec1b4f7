/*
 * Window of size elements of a ReadOnlyListWrapper, starting at offset. Reads go to the parent's
 * list with the offset added, and narrowing and spliterators are expressed on the parent with
 * absolute positions.
 */
package unnamed;

import java.util.Spliterator;

class SubListView<T> extends AbstractPersistentList<T> {

    final int size;
    final int offset, end;
    final ReadOnlyListWrapper<T> parent;

    SubListView(ReadOnlyListWrapper<T> parent, int size, int offset, int end) {
        this.parent = parent;
        this.size = size;
        this.offset = offset;
        this.end = end;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public T get(int index) {
        // The check uses the view's size, so positions outside the window fail even where the
        // parent list holds them.
        if (index < 0 || index >= this.size) throw new IndexOutOfBoundsException("No such element: " + index);
        return this.parent.list.get(index + this.offset);
    }

    @Override
    public PersistentList<T> subList(int fromIndex, int toIndex) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > this.size) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");
        }
        // Offsets are added once and the parent builds the new view, so views never stack: offset
        // 4 and subList(1, 2) become parent [5, 6).
        return this.parent.asBase().subList(offset + fromIndex, offset + toIndex);
    }

    @Override
    public PersistentList<T> toList() {
        return this;
    }

    @Override
    public Spliterator<T> spliterator() {
        return indexedSpliterator();
    }

    public Spliterator<T> indexedSpliterator() {
        // Walks the parent from offset to end using absolute indices, so it yields exactly this
        // view's elements.
        return new IndexedSpliterator<T>(this.parent.asBase(), this.offset, this.end, true);
    }
}
