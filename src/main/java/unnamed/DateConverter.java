package unnamed;

import java.util.Date;

/**
 * Converts the dates of drawings, which are stored as Julian day numbers with the time of day as
 * the fraction (e.g. 2440587.5 is 1970-01-01 00:00 UTC).
 */
public final class DateConverter {

    /** The Julian day number of the Java epoch, 1970-01-01 00:00 UTC. */
    private static final double EPOCH_JULIAN_DAY = 2440587.5;

    /** Milliseconds per day. */
    private static final double MILLIS_PER_DAY = 86_400_000.0;

    private DateConverter() {}

    /**
     * @param julianDay Julian day number with the time of day as fraction
     * @return the date, rounded to the nearest millisecond
     */
    public static Date toDate(final double julianDay) {
        return new Date(Math.round((julianDay - EPOCH_JULIAN_DAY) * MILLIS_PER_DAY));
    }
}
