/*
 * Maps each property a multi-leader can override from its style to one bit of a stored mask, and
 * reads such a mask back as a set. Each constant keeps the BitFlag for its bit, and the Flag
 * methods pass the mask on to that flag.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * The properties a multi-leader overrides from its style (group 90): bit n stands for the value 2^n.
 */
public enum MultiLeaderOverride implements Flag {
    LeaderLineType(0),
    LineColor(1),
    LineType(2),
    LineWeight(3),
    EnableLanding(4),
    LandingGap(5),
    EnableDogleg(6),
    DoglegLength(7),
    ArrowHead(8),
    ArrowSize(9),
    ContentType(10),
    TextStyle(11),
    TextLeftAttachment(12),
    TextAngleType(13),
    TextAlignment(14),
    TextColor(15),
    TextHeight(16),
    EnableFrameText(17),
    DefaultMText(18),
    Block(19),
    BlockColor(20),
    BlockScale(21),
    BlockRotation(22),
    BlockConnectionType(23),
    Scale(24),
    TextRightAttachment(25),
    TextSwitchAlignment(26),
    TextAttachmentDirection(27),
    TextTopAttachment(28),
    TextBottomAttachment(29);

    private final Flag flag;

    MultiLeaderOverride(final int bit) {
        // The argument is a bit position, not a value, so TextColor(15) tests the value 32768.
        this.flag = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        // The bit arithmetic for testing, setting and clearing is done by the wrapped flag.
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
     * @param bits the stored bits
     * @return the overridden properties
     */
    public static FlagSet<MultiLeaderOverride> fromBits(final int bits) {
        // A stored 17 (1 + 16) names LeaderLineType and EnableLanding.
        return FlagSet.fromMask(bits, MultiLeaderOverride.class);
    }
}
