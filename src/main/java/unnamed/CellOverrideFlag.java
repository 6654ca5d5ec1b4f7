/*
 * Six override flags. Each constant delegates to a BitFlag for its own bit, from bit 0 for
 * BorderTypeOverride to bit 5 for DoubleLineSpacingOverride.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum CellOverrideFlag implements Flag {
    BorderTypeOverride(0),
    LineWeightOverride(1),
    LineTypeOverride(2),
    ColorOverride(3),
    InvisibilityOverride(4),
    DoubleLineSpacingOverride(5);

    private final Flag flag;

    CellOverrideFlag(final int code) {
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

    /**
     * Shared empty set; fromCode turns an integer mask into the set of constants whose bits are
     * set.
     */
    public final static FlagSet<CellOverrideFlag> flagSet = FlagSet.noneOf(CellOverrideFlag.class);

    public static FlagSet<CellOverrideFlag> fromCode(final int code) {
        return FlagSet.fromMask(code, CellOverrideFlag.class);
    }
}
