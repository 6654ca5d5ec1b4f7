package de.torrino.geom;

/**
 * An interval from min to max.
 * <p>
 * Immutable.
 */
public class ClosedRange extends AbstractRange {
    /**
     * Bounds are stored as given; min > max is not rejected here.
     */
    protected final double min;
    protected final double max;

    public ClosedRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public ClosedRange(ValueRange bounds) {
        this.min = bounds.getMin();
        this.max = bounds.getMax();
    }

    @Override
    public double getMin() {
        return min;
    }

    @Override
    public double getMax() {
        return max;
    }

    /**
     * Returns whether both bounds are infinite.
     *
     * @return true if both bounds are infinite
     */
    @Override
    public boolean isUnbounded() {
        // One infinite bound is not enough. NaN counts as finite here.
        return Double.isInfinite(min) && Double.isInfinite(max);
    }

    @Override
    public boolean isMinInfinite() {
        return Double.isInfinite(min);
    }

    @Override
    public boolean isMaxInfinite() {
        return Double.isInfinite(max);
    }
}
