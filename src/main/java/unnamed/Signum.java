package unnamed;

/**
 * The sign of a double value, with a case of its own for NaN.
 */
public enum Signum {
    Negative, Zero, Positive, NaN;

    /**
     * @param value a value
     * @return its sign; both zeros give {@link #Zero}
     */
    public static Signum signOf(double value) {
        if (value < 0) {
            return Negative;
        }
        if (value > 0) {
            return Positive;
        }
        return value == 0 ? Zero : NaN;
    }
}
