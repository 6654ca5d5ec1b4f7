package de.torrino.ac.db.context;

import de.torrino.util.BitFlag;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.FlagValue;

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
    public static final FlagSet<DimensionTextFit> defaultSet = FlagSet.TEMPLATE.forType(DimensionTextFit.class);

    /**
     * Each constant wraps a single-bit flag, and includes, union and intersect are answered by it.
     */
    private final Flag flagValue;

    DimensionTextFit(final int bitNr) {
        // The argument is a bit position, not a mask. For example, UseTextMovement(4) stands for
        // bit 4, which is value 16.
        flagValue = BitFlag.of(bitNr);
    }

    @Override
    public boolean includes(FlagValue value) {
        return flagValue.includes(value);
    }

    @Override
    public FlagValue union(FlagValue value) {
        return flagValue.union(value);
    }

    @Override
    public FlagValue intersect(FlagValue value) {
        return flagValue.intersect(value);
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
