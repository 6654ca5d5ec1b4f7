/*
 * Read-only window over a PersistentList mapping index i to source index i + offset after
 * checkRange against the window size.
 */
package unnamed;

class PersistentSubList extends AbstractPersistentList {

    final int offset;
    final int size;
    final PersistentList source;

    PersistentSubList(PersistentList source, int size, int offset) {

        this.source = source;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public int size() {

        return size;
    }

    @Override
    public Object get(int index) {

        PersistentList.checkRange(index, size);

        return source.get(index + offset);
    }

    @Override
    public PersistentList subList(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size)
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        // Both bounds are shifted by offset and the source is asked, e.g. offset 2 and subList(0,
        // 3) become source.subList(2, 5), rather than wrapping this window.
        return source.subList(offset + fromIndex, offset + toIndex);
    }
}
