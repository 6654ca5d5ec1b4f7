package de.torrino.ac.database;

import de.torrino.util.BitMask;
import de.torrino.util.Flag;

public enum RangeBoundType implements Flag
{
    LowerBound(0),
    UpperBound(1),
    Increment(2),
    ValueList(3);

    public static final de.torrino.util.FlagSet<RangeBoundType> flagSet = de.torrino.util.FlagSet.noneOf(RangeBoundType.class);
    /**
     * Only the lower and upper bound flags; Increment and ValueList are left out.
     */
    public static final de.torrino.util.FlagSet<RangeBoundType> boundFlags = de.torrino.util.FlagSet.of(new RangeBoundType[]{LowerBound, UpperBound});

    private final Flag code;

    RangeBoundType(int code) {
        // The number is passed to BitFlag.forBit, and the three Flag methods delegate to it.
        this.code = de.torrino.util.BitFlag.forBit(code);
    }

    @Override public boolean isSetIn(BitMask set) {
        return code.isSetIn(set);
    }

    @Override public BitMask setIn(BitMask set) {
        return code.setIn(set);
    }

    @Override public BitMask clearIn(BitMask removeSet) {
        return code.clearIn(removeSet);
    }

    /**
     * Decodes a stored int by boxing it for FlagSet.fromMask.
     */
    public static de.torrino.util.FlagSet<RangeBoundType> fromCode(int code) {
        return de.torrino.util.FlagSet.fromMask(Integer.valueOf(code), RangeBoundType.class);
    }
}
