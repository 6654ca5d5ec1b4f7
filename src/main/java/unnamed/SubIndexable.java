/*
 * Read-only view of a range of another byte vector, mapping each index by adding a fixed offset
 * into the source.
 */
package unnamed;

/**
 *  The subrange of the bytes in some other indexable.
 * 
 * @see #subVector(int, int)
 */
class SubIndexable extends AbstractIndexable
{
    final int size;
    final int offset;
    final ByteVector source;

    SubIndexable(ByteVector source, int size, int offset)
    {
        this.source = source;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public byte get(int index)
    {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("No such element: " + index);
        // The index is checked against this view's size first, so an index past the view fails
        // even when the source has it.
        return source.get(index + offset);
    }

    @Override
    public AbstractIndexable subVector(int fromIndex, int toIndex)
    {
        if (fromIndex < 0) throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size) throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex) throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");

        // Delegates with shifted bounds so nested views do not stack: with an offset of 4,
        // subVector(1, 3) becomes source.subVector(5, 7).
        return source.subVector(offset + fromIndex, offset + toIndex);
    }
}
