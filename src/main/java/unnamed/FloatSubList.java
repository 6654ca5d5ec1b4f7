/*
 * View of a contiguous run of another float list, translating indices by an offset without copying
 * elements.
 */
package unnamed;

class FloatSubList extends AbstractFloatList {
    final ImmutableFloatList list;
    /**
     * length is the number of visible elements; offset is the backing-list index of element 0.
     */
    final int length, offset;

    FloatSubList(final ImmutableFloatList list, final int length, final int offset) {
        this.list = list;
        this.length = length;
        this.offset = offset;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public float get(final int index) {
        if (index < 0 || index >= length)
            throw new IndexOutOfBoundsException("No such element: " + index);

        // With offset 2, view index 1 reads backing index 3.
        return list.get(index + offset);
    }

    @Override
    public AbstractFloatList subList(final int fromIndex, final int toIndex) {
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);

        if (toIndex > length)
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);

        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");

        // Bounds are checked against this view, then the request is rebased onto the backing list
        // so views never nest: with offset 2, subList(1, 3) becomes list.subList(3, 5).
        return list.subList(offset + fromIndex, offset + toIndex);
    }

}
