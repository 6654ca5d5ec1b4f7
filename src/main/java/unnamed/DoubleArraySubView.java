/*
 * Read-only window of length size onto a shared double array, starting at offset. Element reads
 * and slices are rebased onto that array instead of copying it.
 */
package unnamed;

final class DoubleArraySubView extends AbstractDoubleSequence {
    final int size;
    final double[] values;
    final int offset;

    DoubleArraySubView(int size, double[] values, int offset) {
        this.size = size;
        this.values = values;
        this.offset = offset;
    }

    @Override
    public double valueAt(int index) {
        // The check uses the window's size, not the array length, so reading past the window fails
        // even where offset + index still lies inside values.
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=%d for double[%d]".formatted(index, size));
        return values[offset + index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        // wrapDoubleRange returns DoubleSequence.EMPTY for length 0, so views it builds hold at
        // least one value.
        return false;
    }

    @Override
    public DoubleSequence sorted() {
        return this;
    }

    @Override
    public AbstractDoubleSequence slice(int fromIndex, int toIndex) {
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
        // Bounds are relative to this window: with offset 4, slice(2, 5) wraps values from index 6
        // with length 3.
        return ViewFactory.wrapDoubleRange(values, offset + fromIndex, toIndex - fromIndex);
    }
}
