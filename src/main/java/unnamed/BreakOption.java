package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.EnumFlags;
import de.torrino.util.Flag;
import de.torrino.util.FlagValue;

public enum BreakOption implements Flag {
    EnableBreaks(0),
    RepeatTopLabels(1),
    RepeatBottomLables(2),
    AllowManualPositions(3),
    AllowManualHeights(4);

    private final Flag flag;

    BreakOption(final int code) {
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

    public final static EnumFlags<BreakOption> flagSet = EnumFlags.DEFAULT.forEnum(BreakOption.class);

    public static EnumFlags<BreakOption> fromCode(final int code) {
        return EnumFlags.fromValue(code, BreakOption.class);
    }
}
