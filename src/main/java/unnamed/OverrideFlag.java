package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * The properties of a cell that a cell style's content format sets instead of taking them from
 * the drawing's defaults.
 */
public enum OverrideFlag implements Flag {
    OverrideDataType(0),
    OverrideDataFormat(1),
    OverrideContentColor(2),
    OverrideTextStyle(3),
    OverrideTextHeight(4),
    OverrideBackgroundColor(5);

    private final Flag flag;

    OverrideFlag(final int bit) {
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

    /** No property overridden. */
    public static final FlagSet<OverrideFlag> EMPTY = FlagSet.noneOf(OverrideFlag.class);

    public static FlagSet<OverrideFlag> fromCode(final int code) {
        return FlagSet.fromMask(code, OverrideFlag.class);
    }
}
