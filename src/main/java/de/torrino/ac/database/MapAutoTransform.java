package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * How a material map is fitted to the object: bit n stands for the value 2^n.
 */
public enum MapAutoTransform implements Flag {
    /** No automatic transform. */
    None(0),
    /** The map is scaled to the object. */
    ScaleToObject(1),
    /** The transform of the current block is included. */
    IncludeBlockTransform(2);

    private final Flag flag;

    MapAutoTransform(final int bit) {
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

    /**
     * @param code the stored bits
     * @return the flags set in the code
     */
    public static FlagSet<MapAutoTransform> fromCode(final int code) {
        return FlagSet.fromMask(code, MapAutoTransform.class);
    }
}
