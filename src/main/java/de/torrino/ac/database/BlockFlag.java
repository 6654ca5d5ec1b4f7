package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Type flags of a block (group 70): bit n stands for the value 2^n.
 */
public enum BlockFlag implements Flag {
    BlockAnonymous(0),
    BlockHasVariableAttributes(1),
    BlockXRef(2),
    BlockXRefOverlay(3),
    EXTERNAL_REF(4);

    private final Flag flag;

    BlockFlag(final int bit) {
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

    /** The type of a new block: no flag set. */
    public static final FlagSet<BlockFlag> DEFAULT = FlagSet.noneOf(BlockFlag.class);

    /**
     * @param code the stored bits
     * @return the flags set in the code
     */
    public static FlagSet<BlockFlag> fromCode(final int code) {
        return FlagSet.fromMask(code, BlockFlag.class);
    }
}
