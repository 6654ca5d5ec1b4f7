package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;

/**
 * What the bounds of a text run include beyond the ink of its glyphs.
 */
public enum BoundsFlag implements Flag {
    /** The space left of the first glyph. */
    LeftBearing(0),
    /** Trailing spaces. */
    TrailingSpace(1),
    /** The full line height from descent to ascent, not only the glyphs' extent. */
    FullHeight(2);

    private final Flag flag;

    BoundsFlag(final int bit) {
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
}
