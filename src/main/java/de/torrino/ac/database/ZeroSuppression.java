package de.torrino.ac.database;

/**
 * The zero suppression of dimension values (DIMZIN and its relatives): the values 0 to 3 select
 * which of zero feet and zero inches are shown, value 4 adds the suppression of leading zeros in
 * decimal values and value 8 that of trailing zeros.
 */
public final class ZeroSuppression {
    private static final ZeroSuppression[] VALUES = new ZeroSuppression[16];

    static {
        for (int i = 0; i < VALUES.length; ++i) {
            VALUES[i] = new ZeroSuppression(i);
        }
    }

    /** Zero feet and zero inches suppressed, decimal zeros kept. */
    public static final ZeroSuppression DEFAULT = VALUES[0];

    private final int code;

    private ZeroSuppression(final int code) {
        this.code = code;
    }

    /**
     * @param code     the stored value
     * @param fallback the value for a code outside 0..15
     * @return the suppression of the code
     */
    public static ZeroSuppression fromIndex(final int code, final ZeroSuppression fallback) {
        return code >= 0 && code < VALUES.length ? VALUES[code] : fallback;
    }

    /**
     * @return the stored value
     */
    public int toCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ZeroSuppression " + code;
    }
}
