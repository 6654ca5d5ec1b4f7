/*
 * Read-only window of length size onto a shared char array, starting at offset. Reads and
 * narrowing are rebased onto that array instead of copying it.
 */
package unnamed;

final class CharArraySubView extends AbstractCharSeq {
    final int size;
    final char[] values;
    final int offset;

    CharArraySubView(int size, char[] values, int offset) {
        this.size = size;
        this.values = values;
        this.offset = offset;
    }

    @Override
    public char charAt(int index) {
        // The check uses the window's size, not the array length, so reading past the window fails
        // even where offset + index still lies inside values.
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=%d for char[%d]".formatted(index, size));
        return values[offset + index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        // wrapCharRange returns CharSeq.EMPTY for length 0, so views it builds hold at least one
        // char.
        return false;
    }

    @Override
    public CharSeq toImmutable() {
        return this;
    }

    @Override
    public AbstractCharSeq subSeq(int fromIndex, int toIndex) {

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
        // Indices are relative to this window: with offset 5, subSeq(1, 3) wraps values from index
        // 6 with length 2.
        return ViewFactory.wrapCharRange(values, offset + fromIndex, toIndex - fromIndex);
    }
}
