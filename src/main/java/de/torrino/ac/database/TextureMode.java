/*
 * Maps each rendering texture setting to a bit of a BitMask: every constant builds a BitFlag from
 * its bit number and hands all three Flag operations to it.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Texture settings of rendering; each constant owns one bit.
 */
public enum TextureMode implements Flag {
    /** Textures are applied. */
    Enabled(0);

    private final Flag flag;

    TextureMode(final int bit) {
        // Enabled passes 0, so its flag tests, sets and clears bit number 0 of a mask.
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
    public static final FlagSet<TextureMode> DEFAULT = FlagSet.noneOf(TextureMode.class);
}
