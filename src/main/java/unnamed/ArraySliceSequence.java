/*
 * Read-only view of length consecutive array elements starting at offset; it keeps the caller's
 * array rather than a copy, so later writes to it show through.
 */
package unnamed;

final class ArraySliceSequence
extends AbstractDoubleSequence {
    final int length;
    final double[] array;
    final int offset;

    ArraySliceSequence(int length, double[] array, int offset) {
        super();
        this.length = length;
        this.array = array;
        this.offset = offset;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public double valueAt(int index) {
        // Bounds are checked against the slice, not the array: with offset 2 and length 3, index 0
        // reads array[2] and index 3 throws.
        if (index >= 0 && index < length) {
            return array[index + offset];
        } else {
            throw new IndexOutOfBoundsException(String.format("Index %d outside range [0, %d[!", index, length));
        }
    }
}
