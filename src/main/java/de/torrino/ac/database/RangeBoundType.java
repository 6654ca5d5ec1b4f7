package de.torrino.ac.database;

import de.torrino.util.Bits;
import de.torrino.util.Flag;

public enum RangeBoundType implements Flag
{
    LowerBound(0),
    UpperBound(1),
    Increment(2),
    ValueList(3);

    public static final de.torrino.util.EnumFlagSet<RangeBoundType> flagSet = de.torrino.util.EnumFlagSet.PLAIN_FACTORY.forClass(RangeBoundType.class);
    /**
     * Only the lower and upper bound flags; Increment and ValueList are left out.
     */
    public static final de.torrino.util.EnumFlagSet<RangeBoundType> boundFlags = de.torrino.util.EnumFlagSet.of(new RangeBoundType[]{LowerBound, UpperBound});

    private final Flag code;

    RangeBoundType(int code) {
        // The number is passed to BitFlag.of, and the three Flag methods delegate to it.
        this.code = de.torrino.util.BitFlag.of(code);
    }

    @Override public boolean isSetIn(Bits set) {
        return code.isSetIn(set);
    }

    @Override public Bits setIn(Bits set) {
        return code.setIn(set);
    }

    @Override public Bits clearIn(Bits removeSet) {
        return code.clearIn(removeSet);
    }

    /**
     * Decodes a stored int by boxing it for EnumFlagSet.fromNumber.
     */
    public static de.torrino.util.EnumFlagSet<RangeBoundType> fromCode(int code) {
        return de.torrino.util.EnumFlagSet.fromNumber(Integer.valueOf(code), RangeBoundType.class);
    }
}
