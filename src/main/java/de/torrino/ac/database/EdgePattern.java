/*
 * Each modifier wraps a single-bit flag built from its bit number and hands every test, set and
 * clear on a bit mask to that flag, so the constants combine freely within one mask.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Edge modifiers of the render settings: bit n stands for the value 2^n.
 */
public enum EdgePattern implements Flag {
    Overhang(0),
    Jitter(1),
    Width(2),
    Color(3),
    HaloGap(4),
    /**
     * No constant takes bit 5, so this one stands for 2^6 = 64.
     */
    AlwaysOnTop(6),
    Opacity(7);

    private final Flag flag;

    EdgePattern(final int bit) {
        // The flag for bit n covers the value 2^n, so Opacity (bit 7) is 128.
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

    /** The default: no modifier. */
    public static final FlagSet<EdgePattern> DEFAULT = FlagSet.noneOf(EdgePattern.class);
}
