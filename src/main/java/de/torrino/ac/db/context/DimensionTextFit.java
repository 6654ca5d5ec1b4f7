package de.torrino.ac.db.context;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Text fit options.
 *
 */
public enum DimensionTextFit implements Flag {
    /**
     * Ignore dimension line text outside extensions flag
     */
    IgnoreTextOutsideExtensions(0),
    /**
     * Ignore suppress dimension line outside extensions flag
     */
    IgnoreSuppressOutsideExtensions(1),
    /**
     * Arrows and text fit flag
     */
    UseArrowsTextFit(2),
    /**
     * Text inside extensions flag
     */
    UseTextInsideExtensions(3),
    /**
     * Text movement flag
     */
    UseTextMovement(4);

    /**
     * Default set of text fit options
     */
    public static final FlagSet<DimensionTextFit> defaultSet = FlagSet.noneOf(DimensionTextFit.class);

    /**
     * Each constant wraps a single-bit flag, and isSetIn, setIn and clearIn are answered by it.
     */
    private final Flag flagValue;

    DimensionTextFit(final int bitNr) {
        // The argument is a bit position, not a mask. For example, UseTextMovement(4) stands for
        // bit 4, which is value 16.
        flagValue = BitFlag.forBit(bitNr);
    }

    @Override
    public boolean isSetIn(BitMask value) {
        return flagValue.isSetIn(value);
    }

    @Override
    public BitMask setIn(BitMask value) {
        return flagValue.setIn(value);
    }

    @Override
    public BitMask clearIn(BitMask value) {
        return flagValue.clearIn(value);
    }

    /**
     * Creates a flag set from an int containing the flags.
     * @param value the int containing the flags
     * @return the flag set
     */
    public static FlagSet<DimensionTextFit> fromValue(int value) {
        // The result replaces any set held before. It does not merge with it.
        return FlagSet.fromMask(value, DimensionTextFit.class);
    }
}
