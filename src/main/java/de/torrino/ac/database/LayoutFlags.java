package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags of a layout (group 70): bit n stands for the value 2^n.
 */
public enum LayoutFlags implements Flag {
    /** Line type scaling of paper space (PSLTSCALE). */
    PaperSpaceLinetypeScaling(0),
    /** Limits checking (LIMCHECK). */
    LimitsChecking(1);

    private final Flag flag;

    LayoutFlags(final int bit) {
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

    /** The flags of a new layout: paper space line type scaling on. */
    public static final FlagSet<LayoutFlags> DEFAULT = FlagSet.of(PaperSpaceLinetypeScaling);

    /**
     * @param code the stored bits
     * @return the flags set in the code
     */
    public static FlagSet<LayoutFlags> fromCode(final int code) {
        return FlagSet.fromMask(code, LayoutFlags.class);
    }
}
