/*
 * A range that reports itself invalid by passing most queries on to ValueRange.EMPTY. Its own
 * answers are fixed for intersection, degeneracy, sampling and value.
 */
package de.torrino.geom;

/**
 * Implementation of {@link RangeConstants#INVALID} for {@link ValueRange}.
 */
final class InvalidRange implements RangeConstants {
    /**
     * Every query forwards to ValueRange.EMPTY, so these results follow that constant.
     */
    @Override
    public double getMin() {
        return EMPTY.getMin();
    }

    @Override
    public double getMax() {
        return EMPTY.getMax();
    }

    @Override
    public double getLength() {
        return EMPTY.getLength();
    }

    @Override
    public boolean isUnbounded() {
        return EMPTY.isUnbounded();
    }

    @Override
    public boolean isMinInfinite() {
        return EMPTY.isMinInfinite();
    }

    @Override
    public boolean isMaxInfinite() {
        return EMPTY.isMaxInfinite();
    }

    @Override
    public boolean isValid() {
        return EMPTY.isValid();
    }

    @Override
    public boolean contains(double pos) {
        return EMPTY.contains(pos);
    }

    @Override
    public boolean contains(ValueRange other) {
        return EMPTY.contains(other);
    }

    @Override
    public ValueRange intersect(ValueRange other) {
        // Intersecting with it returns this invalid range whatever the other argument is.
        return this;
    }

    /**
     * @return {@code false}
     */
    @Override
    public boolean isDegenerate() {
        // Because this is false, Bounds2D.fromRanges returns Bounds2D.EMPTY whenever one of its
        // ranges is this one.
        return false;
    }

    @Override
    public double sample(double lambda) {
        // There is no interval to sample from, so this throws instead of returning a number.
        throw new InvalidBoundsException();
    }

    @Override
    public double getValue() {
        // Like sample: an invalid range carries no value.
        throw new InvalidBoundsException();
    }

    @Override
    public String toString() {
        return "<INVALID BOUNDS>";
    }
}
