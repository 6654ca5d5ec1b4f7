package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Display flags of an image (group 70): show image, show when not aligned with the screen, use the clip boundary, transparency on.
 */
public enum ImageDisplayFlags implements Flag {
    ShowImage(0),
    ShowUnaligned(1),
    UseClipBoundary(2),
    Transparent(3);

    private final Flag flag;

    ImageDisplayFlags(final int bit) {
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

    /**
     * @param code the stored bits
     * @return the flags set in the code
     */
    public static FlagSet<ImageDisplayFlags> fromCode(final int code) {
        return FlagSet.fromMask(code, ImageDisplayFlags.class);
    }
}
