/*
 * Read-only window over another boolean sequence: index i maps to source index i + offset, and a
 * slice of a window is built against the source rather than against the window.
 */
package unnamed;

class BooleanSubIndexable extends AbstractBooleanIndexable {

    final int offset;
    final int size;
    final BooleanIndexable source;

    BooleanSubIndexable(BooleanIndexable source, int size, int offset) {

        this.source = source;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public int size() {

        return size;
    }

    @Override
    public boolean get(int index) {

        // Checked against the window size, not the source, so an index outside the window fails
        // even where the source has an element there.
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("index = " + index);

        return source.get(index + offset);
    }

    @Override
    public AbstractBooleanIndexable subVector(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        // Bounds are shifted by offset before asking the source, e.g. offset 2 and subVector(1, 3)
        // become source.subVector(3, 5).
        return source.subVector(offset + fromIndex, offset + toIndex);
    }
}
