/*
 * Break options as bit flags. Each constant delegates to a BitFlag for its bit position, so
 * EnableBreaks uses bit 0 and AllowManualHeights uses bit 4.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum BreakOption implements Flag {
    EnableBreaks(0),
    RepeatTopLabels(1),
    RepeatBottomLables(2),
    AllowManualPositions(3),
    AllowManualHeights(4);

    private final Flag flag;

    BreakOption(final int code) {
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
     * Shared empty set, used as a default; fromCode turns an integer mask into the set of matching
     * constants.
     */
    public final static FlagSet<BreakOption> flagSet = FlagSet.noneOf(BreakOption.class);

    public static FlagSet<BreakOption> fromCode(final int code) {
        return FlagSet.fromMask(code, BreakOption.class);
    }
}
