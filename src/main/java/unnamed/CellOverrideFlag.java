package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.EnumFlags;
import de.torrino.util.Flag;
import de.torrino.util.FlagValue;

public enum CellOverrideFlag implements Flag {
    BorderTypeOverride(0),
    LineWeightOverride(1),
    LineTypeOverride(2),
    ColorOverride(3),
    InvisibilityOverride(4),
    DoubleLineSpacingOverride(5);

    private final Flag flag;

    CellOverrideFlag(final int code) {
        this.flag = BitFlag.fromBit(code);
    }

    @Override
    public boolean isSetIn(final FlagValue flags) {
        return this.flag.isSetIn(flags);
    }

    @Override
    public FlagValue setIn(final FlagValue flags) {
        return this.flag.setIn(flags);
    }

    @Override
    public FlagValue clearIn(final FlagValue flags) {
        return this.flag.clearIn(flags);
    }

    public final static EnumFlags<CellOverrideFlag> flagSet = EnumFlags.DEFAULT.forEnum(CellOverrideFlag.class);

    public static EnumFlags<CellOverrideFlag> fromCode(final int code) {
        return EnumFlags.fromValue(code, CellOverrideFlag.class);
    }
}
