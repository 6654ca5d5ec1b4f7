/*
 * Int sequence over a whole array, built by wrapInts with size equal to the array length; reads
 * index the array directly.
 */
package unnamed;

final class IntArrayView extends AbstractIntSeq {
    final int[] values;
    final int size;

    IntArrayView(int[] values, int size) {
        this.values = values;
        this.size = size;
    }

    @Override
    public int get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public AbstractIntSeq subSeq(int offset, int end) {
        // The full range returns this view; any other range goes through wrapIntRange, which
        // checks it against the array.
        if (offset == 0 && end == size) return this;
        else return ViewFactory.wrapIntRange(values, offset, end - offset);
    }

    @Override
    public IntSeq asIntList() {
        return this;
    }
}
