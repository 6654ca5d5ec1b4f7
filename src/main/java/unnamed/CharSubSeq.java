/*
 * Window of length characters starting at offset inside a base CharSeq; reads add offset to the
 * index and go straight to the base.
 */
package unnamed;

class CharSubSeq extends AbstractCharSeq {


    final int length;
    final int offset;
    final CharSeq base;

    CharSubSeq(CharSeq base, int length, int offset) {
        this.base = base;
        this.length = length;
        this.offset = offset;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public char charAt(int index) {
        // Both bounds are checked here. Valid indexes are 0..length-1.
        if (index < 0 || index >= length)
            throw new IndexOutOfBoundsException("No such element: " + index);

        return base.charAt(index + offset);
    }

    @Override
    public AbstractCharSeq subSeq(int fromIndex, int toIndex) {
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > length)
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");

        // Slices the base instead of wrapping this window again: a window at offset 2 asked for
        // subSeq(1, 3) becomes base.subSeq(3, 5).
        return base.subSeq(offset + fromIndex, offset + toIndex);
    }
}
