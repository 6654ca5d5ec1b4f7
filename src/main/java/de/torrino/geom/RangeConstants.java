package de.torrino.geom;

/**
 * Holds constants for {@link ValueRange}.
 */
public interface RangeConstants extends ValueRange {
    /** An invalid range. */
    RangeConstants INVALID = new InvalidRange();

    /** A range from 0 to 0. */
    RangeConstants ZERO = (RangeConstants) ValueRange.ZERO;

    /**
     * Returns the value this range carries, e.g. the sum of squares of {@link RunningStatistics}.
     *
     * @return the value
     */
    double getValue();
}
