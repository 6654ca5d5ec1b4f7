/*
 * Double sequence over a whole array, built by wrapDoubles with size equal to the array length;
 * reads index the array directly.
 */
package unnamed;

final class DoubleArrayView extends AbstractDoubleSequence {

    final double[] values;
    final int size;

    DoubleArrayView(double[] values, int size) {
        this.values = values;
        this.size = size;
    }

    @Override
    public double valueAt(int index) {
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
    public AbstractDoubleSequence slice(int offset, int end) {
        // The full range returns this view; any other range goes through wrapDoubleRange, which
        // checks it against the array.
        if (offset == 0 && end == size) return this;
        else return ViewFactory.wrapDoubleRange(values, offset, end - offset);
    }

    @Override
    public DoubleSequence sorted() {
        return this;
    }
}
