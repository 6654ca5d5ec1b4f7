/*
 * Read-only window of length size onto a shared int array, starting at offset. Reads and narrowing
 * are rebased onto that array instead of copying it.
 */
package unnamed;

final class IntArraySubView extends AbstractIntSeq {
    final int size;
    final int[] values;
    final int offset;

    IntArraySubView(int size, int[] values, int offset) {
        this.size = size;
        this.values = values;
        this.offset = offset;
    }

    @Override
    public int get(int index) {
        // The check uses the window's size, not the array length, so reading past the window fails
        // even where offset + index still lies inside values.
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=%d for int[%d]".formatted(index, size));
        return values[offset + index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        // wrapIntRange returns IntSeq.EMPTY for length 0, so views it builds hold at least one
        // int.
        return false;
    }

    @Override
    public IntSeq asIntList() {
        return this;
    }

    @Override
    public AbstractIntSeq subSeq(int fromIndex, int toIndex) {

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
        // Indices are relative to this window: with offset 2, subSeq(1, 4) wraps values from index
        // 3 with length 3.
        return ViewFactory.wrapIntRange(values, offset + fromIndex, toIndex - fromIndex);
    }
}
