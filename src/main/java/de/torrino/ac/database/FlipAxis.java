package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Mirroring of text (text generation flags, group 71): value 2 writes the text backwards
 * (mirrored in X), value 4 upside down (mirrored in Y).
 */
public enum FlipAxis implements Flag {
    /** Mirrored in X: backwards. */
    X(1),
    /** Mirrored in Y: upside down. */
    Y(2);

    private final Flag flag;

    FlipAxis(final int bit) {
        this.flag = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        return this.flag.isSetIn(flags);
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return this.flag.setIn(flags);
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return this.flag.clearIn(flags);
    }

    /** Not mirrored. */
    public static final FlagSet<FlipAxis> NONE = FlagSet.noneOf(FlipAxis.class);

    /** The mirroring of a new text or style: none. */
    public static final FlagSet<FlipAxis> DEFAULT = NONE;

    /**
     * @param code the stored value
     * @return the mirroring set in the value
     */
    public static FlagSet<FlipAxis> fromFlags(final int code) {
        return FlagSet.fromMask(code, FlipAxis.class);
    }
}
