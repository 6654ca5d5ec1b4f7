package unnamed;

@SuppressWarnings("WeakerAccess")
public final class NumericUtil {

    private NumericUtil() { }

    /**
     * Masking keeps only the low 8 bits, so a negative byte maps to 128..255; for example (byte)-1
     * gives 255.
     */
    public static int unsignedByte(byte value) { return value & 0xFF; } // & 0b11111111

    /**
     * Masking keeps only the low 16 bits; for example (short)-1 gives 65535.
     */
    public static int unsignedShort(short value) { return value & 0xFFFF; } // & 0b1111111111111111

    /**
     * The long mask widens before masking, so the sign is dropped; for example -1 gives
     * 4294967295.
     */
    public static long unsignedInt(int value) { return value & 0x0FFFFffffL; }

    /**
     * returns true if the given numbers are equal, considering NaNs equal to each other;
     * positive and negative zeros are equal as with ==.
     * This differs from the standard equality for floating point numbers, which considers NaNs non-equal.
     */
    public static boolean equalWithNaN(double a, double b) {
        if (a == b) {
            return true;
        }
        // This is reached only when a != b, which includes every case where either operand is NaN.
        return Double.isNaN(a) && Double.isNaN(b);
    }

    /**
     * returns true if the given numbers are equal, considering NaNs equal to each other;
     * positive and negative zeros are equal as with ==.
     * This differs from the standard equality for floating point numbers, which considers NaNs non-equal.
     */
    public static boolean equalWithNaN(float a, float b) {
        if (a == b) {
            return true;
        }
        return Float.isNaN(a) && Float.isNaN(b);
    }

    /**
     * Elements are compared with equalWithNaN, so NaN matches NaN and -0.0 matches 0.0. Two null
     * arrays are equal through the identity check, but a single null throws NullPointerException
     * at the length check.
     */
    public static boolean equalArrays(double[] a, double[] b) {
        if (a == b) { return true; }
        if (a.length != b.length) { return false; }
        for (int i = a.length - 1; i >= 0; i--) {
            if (!equalWithNaN(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both zeros hash to 0 and every NaN hashes to one value, so values that equalWithNaN treats
     * as equal also hash equally.
     */
    public static int hashDouble(double a) {
        if (a == 0) {
            return 0;
        }
        else if (Double.isNaN(a)) {
            return nanDoubleHash;
        }
        else {
            return Double.hashCode(a);
        }
    }

    /**
     * Both float zeros hash to 0, so -0f and 0f agree, as equalWithNaN requires.
     */
    public static int hashFloat(float a) {
        if (a == 0) {
            return 0;
        }
        else if (Float.isNaN(a)) {
            return nanFloatHash;
        }
        else {
            return Double.hashCode(a);
        }
    }

    /**
     * A null array hashes to 0 and an empty array to 1. Each element goes through hashDouble, so
     * arrays equal under equalArrays hash alike.
     */
    public static int hashArray(double[] a) {
        if (a == null) { return 0; }
        int result = 1;
        for (double value : a) {
            result = 31 * result + hashDouble(value);
        }
        return result;
    }

    // equivalent of specialized cache:
    private final static Float zeroFloat = 0f;
    private final static Double zeroDouble = 0d;

    private final static Float nanFloat = Float.NaN;
    private final static Double nanDouble = Double.NaN;

    /**
     * Precomputed once, so a NaN hash needs no call at lookup time.
     */
    private final static int nanDoubleHash = Double.hashCode(Double.NaN);
    private final static int nanFloatHash = Float.hashCode(Float.NaN);

    /**
     * Both zeros return the same boxed +0 instance, so -0.0 comes back as +0. Any other value,
     * including NaN, is boxed from d.
     */
    public static Double canonicalDouble(double d) {
        if (d == 0) {
            return zeroDouble;
        }
        else {
            return d;
        }
    }

    /**
     * NaN sorts after every number. For example, compareDoubles(NaN, 5) is Descending and
     * compareDoubles(-0.0, 0.0) is Same.
     */
    public static ComparisonResult compareDoubles(double a, double b) {
        // this is not exactly the result of Double.compare
        // we consider -0 and +0 equivalent (Double.compare considers -0 to be "less than" +0), and NaN == NaN
        if (a == b) {
            return ComparisonResult.Same;
        }
        else if (a < b) {
            return ComparisonResult.Ascending;
        }
        else if (a > b) {
            return ComparisonResult.Descending;
        }
        else {
            // at least one is a NaN:
            if (Double.isNaN(a)) {
                if (Double.isNaN(b)) {
                    return ComparisonResult.Same;
                }
                // a > b e.g. NaN > 5
                return ComparisonResult.Descending;
            }
            // b must be a NaN, and a < b e.g. 5 < NaN
            return ComparisonResult.Ascending;
        }
    }

    // ================  COPIERS  ================

    public static final Copier<byte[], byte[]> byteArrayCopier = a -> a != null ? a.clone() : null;
    /**
     * Each copier maps null to null and otherwise returns a new array of the same length with the
     * same elements.
     */
    public static final Copier<short[], short[]> shortArrayCopier = a -> a != null ? a.clone() : null;
    public static final Copier<int[], int[]> intArrayCopier = a -> a != null ? a.clone() : null;
    public static final Copier<long[], long[]> longArrayCopier = a -> a != null ? a.clone() : null;
    public static final Copier<char[], char[]> charArrayCopier = a -> a != null ? a.clone() : null;
    public static final Copier<float[], float[]> floatArrayCopier = a -> a != null ? a.clone() : null;
    public static final Copier<double[], double[]> doubleArrayCopier = a -> a != null ? a.clone() : null;

    // ================  INDEX CACHE KEYS  ================
    private final static TypeKey<Double> doubleKey = new DoubleKey();
    private final static TypeKey<Float> floatKey = new FloatKey();
    private final static TypeKey<double[]> doubleArrayKey = new DoubleArrayKey();
    private final static TypeKey<float[]> floatArrayKey = new FloatArrayKey();

    /**
     * Entries are stored under each key's type(), so one lookup per boxed or array type finds its
     * key.
     */
    public final static KeyIndex defaultIndex = new KeyIndex(true,
        doubleKey,
        floatKey,
        doubleArrayKey,
        floatArrayKey);
}
