package unnamed;

import java.util.Arrays;

/**
 * A leaf of the double sequences built by {@link DoubleSeqs}: up to 64 values in one array. It
 * never changes; inserting returns a new sequence.
 */
final class DoubleArrayVector extends AbstractDoubleSeq {

    /** The number of values a leaf holds before a tree is built instead. */
    static final int LEAF_SIZE = 64;

    private final double[] values;

    /**
     * Copies the values, so later changes to the array do not reach this sequence.
     */
    DoubleArrayVector(final double... values) {
        this.values = values.clone();
    }

    /**
     * Copies {@code size} values starting at {@code offset}.
     */
    DoubleArrayVector(final double[] values, final int offset, final int size) {
        this.values = Arrays.copyOfRange(values, offset, offset + size);
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public double valueAt(final int index) {
        return values[index];
    }

    /**
     * Copies {@code length} values starting at {@code from} into {@code target} at {@code offset}.
     *
     * @return the position in {@code target} after the last value written
     */
    @Override
    public int copyTo(final double[] target, final int offset, final int from, final int length) {
        System.arraycopy(values, from, target, offset, length);
        return offset + length;
    }

    @Override
    public double[] toArray() {
        return values.clone();
    }

    /**
     * @return the number of free slots before this leaf is full
     */
    @Override
    public long freeSlots() {
        return LEAF_SIZE - values.length;
    }

    @Override
    public AbstractDoubleSeq insert(final int index, final double value) {
        if (index < 0 || index > values.length) {
            throw new IndexOutOfBoundsException(
                    "Cannot add outside range [0," + values.length + "] but index is " + index + "!");
        }
        final double[] result = new double[values.length + 1];
        System.arraycopy(values, 0, result, 0, index);
        result[index] = value;
        System.arraycopy(values, index, result, index + 1, values.length - index);
        // A full leaf becomes a tree.
        return DoubleSeqs.buildTree(result, 0, result.length);
    }

    /**
     * Same as {@link #insert(int, double)}.
     */
    @Override
    public AbstractDoubleSeq add(final int index, final double value) {
        return insert(index, value);
    }

    @Override
    public boolean isTree() {
        return false;
    }
}
