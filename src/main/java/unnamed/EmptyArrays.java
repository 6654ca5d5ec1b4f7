/*
 * Shared zero-length arrays for primitive, boxed, object, string and number element types, in one-
 * and two-dimensional forms, so callers can return an empty result without allocating. A
 * zero-length array has no elements to change, so a single instance per type can be handed to any
 * number of callers.
 */
package unnamed;

public final class EmptyArrays {
    public static final boolean[] EMPTY_BOOLEANS = {};
    public static final byte[] EMPTY_BYTES = {};
    public static final char[] EMPTY_CHARS = {};
    public static final short[] EMPTY_SHORTS = {};
    public static final int[] EMPTY_INTS = {};
    public static final long[] EMPTY_LONGS = {};
    public static final float[] EMPTY_FLOATS = {};
    /**
     * DoubleSequence.toArray and EmptySequence.toArray both return this instance for empty
     * sequences, so those results can be the identical array.
     */
    public static final double[] EMPTY_DOUBLES = {};

    /**
     * These have zero rows, so there is no inner array to share.
     */
    public static final boolean[][] EMPTY_BOOLEAN_ROWS = {};
    public static final byte[][] EMPTY_BYTE_ROWS = {};
    public static final char[][] EMPTY_CHAR_ROWS = {};
    public static final short[][] EMPTY_SHORT_ROWS = {};
    public static final int[][] EMPTY_INT_ROWS = {};
    public static final long[][] EMPTY_LONG_ROWS = {};
    public static final float[][] EMPTY_FLOAT_ROWS = {};
    public static final double[][] EMPTY_DOUBLE_ROWS = {};

    public static final Boolean[] EMPTY_BOOLEAN_BOXES = {};
    public static final Byte[] EMPTY_BYTE_BOXES = {};
    public static final Character[] EMPTY_CHAR_BOXES = {};
    public static final Short[] EMPTY_SHORT_BOXES = {};
    public static final Integer[] EMPTY_INTEGER_BOXES = {};
    public static final Long[] EMPTY_LONG_BOXES = {};
    public static final Float[] EMPTY_FLOAT_BOXES = {};
    public static final Double[] EMPTY_DOUBLE_BOXES = {};

    public static final Object[] EMPTY_OBJECTS = {};
    /* pre-allocated empty string array. */
    public static final String[] EMPTY_STRINGS = {};
    public static final Number[] EMPTY_NUMBERS = {};
    public static final Object[][] EMPTY_OBJECT_ROWS = {};
    public static final String[][] EMPTY_STRING_ROWS = {};
    public static final Number[][] EMPTY_NUMBER_ROWS = {};
}
