/*
 * Seven bit flags on bits 0 to 6, each delegating its bit tests and updates to a BitFlag;
 * fromValue turns an integer mask into a flag set.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum ReservedFlags implements Flag
{
    Unknown1(0),
    Unknown2(1),
    Unknown3(2),
    Unknonw4(3),
    Unknown5(4),
    Unknown6(5),
    Unknown7(6);

    public static final FlagSet<ReservedFlags> allFlags = FlagSet.allOf(ReservedFlags.class);
    /**
     * The default set holds the flags on bits 0 and 1.
     */
    public static final FlagSet<ReservedFlags> defaultFlags = FlagSet.of(new ReservedFlags[]{Unknown1, Unknown2});

    private final BitFlag delegate;

    /**
     * Each constant's argument is its bit position.
     */
    ReservedFlags(int bit)
    {
        this.delegate = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(BitMask bits)
    {
        return delegate.isSetIn(bits);
    }

    @Override
    public BitMask setIn(BitMask bits)
    {
        return delegate.setIn(bits);
    }

    @Override
    public BitMask clearIn(BitMask bits)
    {
        return delegate.clearIn(bits);
    }

    public static FlagSet<ReservedFlags> fromValue(int value)
    {
        return FlagSet.fromMask(Integer.valueOf(value), ReservedFlags.class);
    }
}
