/*
 * Enumerates plot scales as integer numerator and denominator pairs, with fromCode mapping a
 * numeric code to a constant by position.
 */
package de.torrino.ac.database;

public enum PlotScale {
    ScaleToFit,
    /**
     * Feet are given in inches by multiplying by 12, so 1 inch to 128 feet is 1 to 1 * 12 * 128 =
     * 1536.
     */
    Scale1inTo128ft(1,   1 * 12 * 128),
    Scale1inTo64ft (1,   1 * 12 *  64),
    Scale1inTo32ft (1,   1 * 12 *  32),
    Scale1inTo16ft (1,   1 * 12 *  16),
    Scale3inTo32ft (3,   1 * 12 *  32),
    Scale1inTo8ft  (1,   1 * 12 *   8),
    Scale3inTo16ft (3,   1 * 12 *  16),
    Scale1inTo4ft  (1,   1 * 12 *   4),
    Scale3inTo8ft  (3,   1 * 12 *   8),
    Scale1inTo2ft  (1,   1 * 12 *   2),
    Scale3inTo4ft  (3,   1 * 12 *   4),
    Scale1inTo1ft  (1,   1 * 12 *   1),
    Scale3inTo3ft  (3,   1 * 12 *   1),
    Scale6inTo1ft  (6,   1 * 12 *   1),
    Scale1ftTo1ft(1 * 12, 1 * 12 *  1),
    Scale1To1      (1,            1),
    Scale1To2      (1,            2),
    Scale1To4      (1,            4),
    Scale1To8      (1,            8),
    Scale1To10     (1,           10),
    Scale1To16     (1,           16),
    Scale1To20     (1,           20),
    Scale1To30     (1,           30),
    Scale1To40     (1,           40),
    Scale1To50     (1,           50),
    Scale1To100    (1,          100),
    Scale2To1      (2,            1),
    Scale4To1      (4,            1),
    Scale8To1      (8,            1),
    Scale10To1     (10,           1),
    Scale100To1    (100,          1),
    Scale1000To1   (1000,         1);

    private static final PlotScale[] VALUES = values();

    private final int numerator;
    private final int denominator;

    PlotScale(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * ScaleToFit has no fixed ratio and uses 0 for both parts.
     */
    PlotScale() {
        this(0, 0);
    }

    /**
     * Codes outside the constant range give ScaleToFit. Reordering the constants would change
     * which code means which scale.
     */
    public static PlotScale fromCode(int code) {
        return unnamed.Accessors.getOrDefault(VALUES, code, ScaleToFit);
    }
}
