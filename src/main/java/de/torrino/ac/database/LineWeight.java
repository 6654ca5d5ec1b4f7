package de.torrino.ac.database;

/**
 * Line weights: the values allowed in group 370 (hundredths of a millimetre, or one of the
 * special values BYLAYER, BYBLOCK and DEFAULT) and the index form used in binary drawings.
 */
public final class LineWeight {
    /** Line weight of the layer. */
    public static final short BY_LAYER = -1;
    /** Line weight of the block. */
    public static final short BY_BLOCK = -2;
    /** The default line weight. */
    public static final short DEFAULT = -3;

    /** The allowed weights; their position is the index stored in binary drawings. */
    private static final short[] WEIGHTS = {
        0, 5, 9, 13, 15, 18, 20, 25, 30, 35, 40, 50, 53, 60, 70, 80, 90, 100, 106, 120, 140, 158, 200, 211
    };

    private LineWeight() {
    }

    /**
     * @param value a line weight
     * @return whether it is an allowed weight or one of the special values
     */
    public static boolean isValid(final int value) {
        if (value == BY_LAYER || value == BY_BLOCK || value == DEFAULT) {
            return true;
        }
        for (short w : WEIGHTS) {
            if (w == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a stored index (0 to 31) to its line weight: 0 to 23 are the weights in ascending order,
     * 29 is BYLAYER, 30 BYBLOCK and everything else DEFAULT.
     *
     * @param index the stored index
     * @return the line weight
     */
    public static short ofIndex(final short index) {
        if (index >= 0 && index < WEIGHTS.length) {
            return WEIGHTS[index];
        }
        switch (index) {
        case 29:
            return BY_LAYER;
        case 30:
            return BY_BLOCK;
        default:
            return DEFAULT;
        }
    }
}
