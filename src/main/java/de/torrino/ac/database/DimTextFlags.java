package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Text flags of a dimension; each constant owns the bit of the DXF dimension type flags (group 70) it stands for.
 */
public enum DimTextFlags implements Flag {
    /** The dimension block is referenced by this dimension only (32). */
    SingleReference(5),
    /** Ordinate dimension along the X axis (DXF group 70 bit 64). */
    OrdinateX(6),
    /** The text was moved away from its default position (128). */
    UserDefinedTextPosition(7);

    private final Flag flag;

    DimTextFlags(final int bit) {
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

    /** No flag set. */
    public static final FlagSet<DimTextFlags> DEFAULT = FlagSet.noneOf(DimTextFlags.class);
}
