package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * The definition points of a dimension that an association (DIMASSOC) can tie to geometry. The
 * association flags hold one bit per point, in the order of the constants.
 */
public enum PointReference implements Flag {
    First(0),
    Second(1),
    Third(2),
    Fourth(3);

    private final Flag flag;

    PointReference(final int code) {
        this.flag = BitFlag.forBit(code);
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

    public static FlagSet<PointReference> fromCode(final int code) {
        return FlagSet.fromMask(code, PointReference.class);
    }
}
