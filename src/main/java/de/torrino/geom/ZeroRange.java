/*
 * A fixed range from 0 to 0 that is valid, finite and degenerate; every query returns a constant.
 */
package de.torrino.geom;

/**
 * Implementation of {@link RangeConstants#ZERO} for {@link ValueRange}.
 */
final class ZeroRange implements RangeConstants {
    @Override
    public double getMin() {
        return 0.;
    }

    @Override
    public double getMax() {
        return 0.;
    }

    @Override
    public boolean isMinInfinite() {
        return false;
    }

    @Override
    public boolean isMaxInfinite() {
        return false;
    }

    @Override
    public boolean isUnbounded() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public double getLength() {
        return 0;
    }

    @Override
    public boolean isDegenerate() {
        // Returning true lets Bounds2D.fromRanges build real bounds from this range instead of
        // returning Bounds2D.EMPTY.
        return true;
    }

    @Override
    public double sample(double lambda) {
        // Every lambda maps to 0, since both ends of the range are 0.
        return 0.;
    }

    @Override
    public double getValue() {
        return 0.;
    }

    @Override
    public String toString() {
        return "<0.0 -> 0.0>";
    }
}
