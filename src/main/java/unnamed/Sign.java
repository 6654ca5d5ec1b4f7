/*
 * Three-valued sign. An int is classified by comparison, and a double goes through Signum, where
 * any fourth case is rejected with IllegalArgumentException.
 */
package unnamed;

public enum Sign {
    Negative, Zero, Positive;

    public static Sign signOfInt(int num) {
        if (num == 0) return Zero;
        return num < 0 ? Negative : Positive;
    }
    
    public static Sign signOfDouble(double num) {
        switch (Signum.signOf(num)) {
        case Negative: return Negative;
        case Zero: return Zero;
        case Positive: return Positive;
        default: throw new IllegalArgumentException("No sign for NaN!");
        }
    }
}
