package unnamed;

/**
 * A sequence of double values which can be changed in place and knows its smallest and largest
 * value once {@link #compute()} has run. Used e.g. to keep a maximal error together with the
 * parameter where it occurred.
 */
public final class Extremum extends AbstractDoubleSequence {

    private final double[] values;

    /** Smallest and largest value, NaN until computed or if there are no values. */
    private double min = Double.NaN;
    private double max = Double.NaN;

    private Extremum(final double[] values) {
        this.values = values;
    }

    /**
     * Wraps the array: later changes through {@link #set(int, double)} write into it.
     */
    public static Extremum of(final double... values) {
        return new Extremum(values);
    }

    /**
     * Copies the values of the sequence.
     */
    public static Extremum of(final DoubleSequence sequence) {
        final double[] values = new double[sequence.size()];
        sequence.copyTo(values, 0);
        return new Extremum(values);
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
     * Same as {@link #valueAt(int)}.
     */
    public double get(final int index) {
        return values[index];
    }

    /**
     * Replaces a value; the extremes are not updated until the next {@link #compute()}.
     */
    public void set(final int index, final double value) {
        values[index] = value;
    }

    /**
     * Determines the smallest and largest value. NaN values are skipped.
     */
    public void compute() {
        double lo = Double.NaN;
        double hi = Double.NaN;
        for (final double value : values) {
            if (Double.isNaN(value)) {
                continue;
            }
            if (Double.isNaN(lo) || value < lo) {
                lo = value;
            }
            if (Double.isNaN(hi) || value > hi) {
                hi = value;
            }
        }
        min = lo;
        max = hi;
    }

    /**
     * @return the smallest value found by the last {@link #compute()}, NaN if none
     */
    public double getMin() {
        return min;
    }

    /**
     * @return the largest value found by the last {@link #compute()}, NaN if none
     */
    public double getMax() {
        return max;
    }
}
