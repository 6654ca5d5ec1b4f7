/*
 * Sequence backed directly by the stored double array; only the array itself checks indexes.
 */
package unnamed;

final class DoubleArraySequence
extends AbstractDoubleSequence {
    final double[] values;

    DoubleArraySequence(double[] values) {
        super();
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public double valueAt(int index) {
        return values[index];
    }
}
