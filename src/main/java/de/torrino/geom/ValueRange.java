package de.torrino.geom;

/**
 * A range of values on one axis, from {@link #getMin()} to {@link #getMax()}, both included.
 * <p>
 * A range is valid if its minimum is not larger than its maximum; {@link #EMPTY} is the shared
 * invalid range.
 */
public interface ValueRange {
    /*
     * The constants are created here, and the sub-interfaces take theirs from here: a constant
     * read from a sub-interface while this one is set up would still be null.
     */

    /** The empty range: its bounds are NaN, so it contains nothing and is not valid. */
    ValueRange EMPTY = new NaNExtent();

    /** The range from 0 to 0. */
    ValueRange ZERO = new ZeroRange();

    /** The range covering all values. */
    ValueRange UNBOUNDED = new UnboundedExtent();

    /** The range from 0 to 1. */
    ValueRange UNIT = new ClosedRange(0.0, 1.0);

    /**
     * Returns the lower bound.
     *
     * @return the minimum
     */
    double getMin();

    /**
     * Returns the upper bound.
     *
     * @return the maximum
     */
    double getMax();

    default boolean isMinInfinite() {
        return Double.isInfinite(getMin());
    }

    default boolean isMaxInfinite() {
        return Double.isInfinite(getMax());
    }

    /**
     * Returns whether both bounds are infinite.
     *
     * @return {@code true} if both bounds are infinite
     */
    default boolean isUnbounded() {
        return isMinInfinite() && isMaxInfinite();
    }

    /**
     * Returns whether this range holds at least one value, i.e. min &le; max. NaN bounds make a
     * range invalid.
     *
     * @return {@code true} if valid
     */
    default boolean isValid() {
        return getMin() <= getMax();
    }

    /**
     * Returns whether this range consists of one single value.
     *
     * @return {@code true} if min equals max
     */
    default boolean isDegenerate() {
        return getMin() == getMax();
    }

    /**
     * Returns whether this range is valid and consists of one single value.
     *
     * @return {@code true} if valid and min equals max
     */
    default boolean isSingular() {
        return isValid() && getMin() == getMax();
    }

    /**
     * Returns the signed length {@code max - min}.
     *
     * @return the length
     */
    default double getLength() {
        return getMax() - getMin();
    }

    /**
     * Returns the value in the middle of this range.
     *
     * @return the center value
     */
    default double getCenter() {
        return 0.5 * (getMin() + getMax());
    }

    /**
     * Returns whether a value lies in this range, bounds included.
     *
     * @param pos the value
     * @return {@code true} if {@code min <= pos <= max}
     */
    default boolean contains(double pos) {
        return getMin() <= pos && pos <= getMax();
    }

    /**
     * Returns whether another range lies completely inside this one. An invalid range is never
     * contained.
     *
     * @param other the other range
     * @return {@code true} if contained
     */
    default boolean contains(ValueRange other) {
        return other.isValid() && getMin() <= other.getMin() && other.getMax() <= getMax();
    }

    /**
     * Intersects this range with another one.
     *
     * @param other the other range
     * @return the common part, or {@link #EMPTY} if there is none
     */
    default ValueRange intersect(ValueRange other) {
        if (!isValid() || !other.isValid()) {
            return EMPTY;
        }
        final double min = Math.max(getMin(), other.getMin());
        final double max = Math.min(getMax(), other.getMax());
        return min <= max ? new ClosedRange(min, max) : EMPTY;
    }

    /**
     * Returns the range of the negated values, as needed when a parameter runs backwards:
     * [1, 3] gives [-3, -1].
     *
     * @return the mirrored range
     */
    default ValueRange reversed() {
        return new ClosedRange(-getMax(), -getMin());
    }

    /**
     * Intersects this range with another one on a periodic axis, such as angles. Whole periods
     * are added to the other range to make it overlap this one, and a range that is unbounded or
     * at least one period long stands for the whole axis. Example: with period [0, 2&pi;], this
     * range [-&pi;/2, &pi;/2] and the other range [&pi;, 2&pi;] give [-&pi;/2, 0], because the other
     * range is moved down to [-&pi;, 0].
     *
     * @param other     the other range
     * @param period    one period of the axis, e.g. [0, 2&pi;]
     * @param tolerance ends closer than this count as equal
     * @return the common part in the parameters of this range, the period itself if both ranges
     * cover the whole axis, a singular range if they only touch, or {@link #EMPTY} if they do not
     * overlap
     */
    default ValueRange intersectPeriodic(ValueRange other, ValueRange period, double tolerance) {
        if (!isValid() || !other.isValid()) {
            return EMPTY;
        }
        final double length = period.getLength();
        final boolean thisWhole = isUnbounded() || getLength() >= length - tolerance;
        final boolean otherWhole = other.isUnbounded() || other.getLength() >= length - tolerance;
        if (thisWhole) {
            if (otherWhole) {
                return isUnbounded() ? (other.isUnbounded() ? new ClosedRange(period.getMin(), period.getMax()) : other) : this;
            }
            return other;
        }
        if (otherWhole) {
            return this;
        }
        // Move the other range by whole periods so that it starts in (min - period, min]; then it
        // and its copy one period later are the only ones that can reach into this range.
        final double shift = Math.floor((getMin() - other.getMin() + tolerance) / length) * length;
        ValueRange best = EMPTY;
        for (double delta = shift; delta <= shift + length; delta += length) {
            double lo = Math.max(getMin(), other.getMin() + delta);
            double hi = Math.min(getMax(), other.getMax() + delta);
            if (lo <= hi + tolerance) {
                if (hi - lo <= tolerance) {
                    hi = lo;
                }
                if (!best.isValid() || hi - lo > best.getLength()) {
                    best = new ClosedRange(lo, hi);
                }
            }
        }
        return best;
    }

    /**
     * Returns the value at a fraction of this range: 0 gives min, 1 gives max.
     *
     * @param lambda the fraction
     * @return the value
     */
    default double sample(double lambda) {
        return getMin() + lambda * (getMax() - getMin());
    }

    /**
     * Moves a value by whole lengths of this range into [min, max), as on a periodic axis.
     * Example: in [0, 10], 23 gives 3, -2 gives 8 and 10 gives 0.
     *
     * @param value the value
     * @return the value in [min, max)
     */
    default double normalize(double value) {
        final double min = getMin();
        final double length = getLength();
        if (value >= min && value < getMax()) {
            return value;
        }
        double offset = (value - min) % length;
        if (offset < 0.0) {
            offset += length;
        }
        return min + offset;
    }

    /**
     * Clamps a value into this range.
     *
     * @param value the value
     * @return min if the value is below, max if it is above, otherwise the value
     */
    default double clamp(double value) {
        return clamp(getMin(), getMax(), value);
    }

    /**
     * Clamps a value into a range.
     *
     * @param min   the lower bound
     * @param max   the upper bound
     * @param value the value
     * @return min if the value is below, max if it is above, otherwise the value
     */
    static double clamp(double min, double max, double value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Creates a range.
     *
     * @param min the lower bound
     * @param max the upper bound
     * @return a range from min to max
     */
    static ValueRange of(double min, double max) {
        return new ClosedRange(min, max);
    }
}
