package unnamed;

/**
 * An inner node of the double sequences built by {@link DoubleSeqs}: the values of its child
 * sequences, one after the other. It never changes; inserting returns a new tree which shares all
 * children but the one changed.
 */
final class DoubleTreeVector extends AbstractDoubleSeq {

    private final AbstractDoubleSeq[] children;

    /** starts[i] is the index of the first value of children[i]; starts[children.length] is the size. */
    private final int[] starts;

    DoubleTreeVector(final AbstractDoubleSeq[] children) {
        this.children = children;
        this.starts = new int[children.length + 1];
        for (int i = 0; i < children.length; i++) {
            starts[i + 1] = starts[i] + children[i].size();
        }
    }

    @Override
    public int size() {
        return starts[children.length];
    }

    /**
     * @return the child holding the value at index; for index == size() the last child
     */
    private int childOf(final int index) {
        int low = 0;
        int high = children.length - 1;
        while (low < high) {
            final int mid = (low + high + 1) >>> 1;
            if (starts[mid] <= index) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    @Override
    public double valueAt(final int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index " + index + " is outside [0," + size() + "[!");
        }
        final int child = childOf(index);
        return children[child].valueAt(index - starts[child]);
    }

    /**
     * Copies {@code length} values starting at {@code from} into {@code target} at {@code offset}.
     *
     * @return the position in {@code target} after the last value written
     */
    @Override
    public int copyTo(final double[] target, final int offset, final int from, final int length) {
        if (from < 0 || length < 0 || from + length > size()) {
            throw new IndexOutOfBoundsException("Range " + from + "+" + length + " is outside [0," + size() + "]!");
        }
        int pos = offset;
        int index = from;
        final int end = from + length;
        for (int child = childOf(from); index < end; child++) {
            final int count = Math.min(end, starts[child + 1]) - index;
            pos = children[child].copyTo(target, pos, index - starts[child], count);
            index += count;
        }
        return pos;
    }

    @Override
    public double[] toArray() {
        final double[] result = new double[size()];
        copyTo(result, 0, 0, result.length);
        return result;
    }

    /**
     * @return the number of free slots in all leaves
     */
    @Override
    public long freeSlots() {
        long free = 0;
        for (final AbstractDoubleSeq child : children) {
            free += child.freeSlots();
        }
        return free;
    }

    @Override
    public AbstractDoubleSeq insert(final int index, final double value) {
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException(
                    "Cannot add outside range [0," + size() + "] but index is " + index + "!");
        }
        final int child = childOf(index);
        final AbstractDoubleSeq[] result = children.clone();
        result[child] = children[child].insert(index - starts[child], value);
        return new DoubleTreeVector(result);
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
        return true;
    }
}
