/*
 * Background fill options for multi-line text, each a bit flag that also carries a specification
 * key string and the earliest document version allowing it. A FlagSet of these is decoded from a
 * stored int by fromBits.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;

/**
 * <b>DXF Group 70 of MTEXT Background Fill</b>
 */
public enum TextBackgroundFill implements Flag
{
    /**
     * UsesColor and Window share BACKGROUND_FILL_MINIMUM as their required version, while
     * TextFrame needs TEXT_FRAME_MINIMUM.
     */
    UsesColor(0, "valMTEXT_BG_FILL_COLOR", DocumentVersion.BACKGROUND_FILL_MINIMUM),
    Window(1, "valMTEXT_BG_FILL_WINDOW", DocumentVersion.BACKGROUND_FILL_MINIMUM),
    TextFrame(4, "valMTEXT_BG_FILL_TEXT_FRAME", DocumentVersion.TEXT_FRAME_MINIMUM);

    /**
     * flagSet is the FlagSet.noneOf result for this enum, one shared object for every user of the
     * constant.
     */
    public static final de.torrino.util.FlagSet<TextBackgroundFill> flagSet = de.torrino.util.FlagSet.noneOf(TextBackgroundFill.class);

    private final Flag flagBits;
    private final String specName;
    private final DocumentVersion requiredType;

    TextBackgroundFill(int bits, String specName, DocumentVersion requiredType) {
        // Numbers go to BitFlag.forBit, and the Flag methods below delegate to it.
        this.flagBits = de.torrino.util.BitFlag.forBit(bits);
        this.specName = specName;
        this.requiredType = requiredType;
    }

    @Override
    public boolean isSetIn(BitMask set) {
        return flagBits.isSetIn(set);
    }

    @Override
    public BitMask setIn(BitMask set) {
        return flagBits.setIn(set);
    }

    @Override
    public BitMask clearIn(BitMask removeSet) {
        return flagBits.clearIn(removeSet);
    }

    public static de.torrino.util.FlagSet<TextBackgroundFill> fromBits(int bits) {
        // The int group value is boxed and decoded by FlagSet.fromMask.
        return de.torrino.util.FlagSet.fromMask(Integer.valueOf(bits), TextBackgroundFill.class);
    }
}
