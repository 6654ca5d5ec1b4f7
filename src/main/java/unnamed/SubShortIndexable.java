/*
 * View of a contiguous range of another ShortIndexable that maps each index by adding offset and
 * reads the source on every access instead of copying.
 */
package unnamed;

class SubShortIndexable extends AbstractShortIndexable {
    final ShortIndexable source;
    final int length, offset;

    SubShortIndexable(ShortIndexable source, int length, int offset) {
        this.source = source;
        this.length = length;
        this.offset = offset;
    }

    @Override public int size() { return length; }

    @Override
    public short shortAt(int index) {
        // Both bounds are checked before shifting by offset.
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("No such element: " + index);
        }
        return source.shortAt(index + offset);
    }

    @Override
    public AbstractShortIndexable subIndexable(int fromIndex, int toIndex) {
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > length)
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
        // Slicing a slice goes back to the source with offsets added: with offset 2,
        // subIndexable(1, 3) becomes source.subIndexable(3, 5), rather than wrapping this view
        // again.
        return source.subIndexable(offset + fromIndex, offset + toIndex);
    }
}
