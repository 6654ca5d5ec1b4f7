/*
 * Read-only window over a long sequence mapping index i to source index i + offset, with its own
 * range check before the source is read.
 */
package unnamed;

class LongSubIndexable extends AbstractLongIndexable {

    final int offset;
    final int size;
    final LongIndexable source;

    LongSubIndexable(LongIndexable source, int size, int offset) {

        this.source = source;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public int size() {

        return size;
    }

    @Override
    public long get(int index) {

        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("No such element: " + index);

        return source.get(index + offset);
    }

    @Override
    public AbstractLongIndexable subIndexable(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size)
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        // Both bounds are shifted by offset and the source slices itself, e.g. offset 4 and
        // subIndexable(1, 2) become source.subIndexable(5, 6); a zero length still yields EMPTY
        // where the source uses the default subIndexable.
        return source.subIndexable(offset + fromIndex, offset + toIndex);
    }

}
