package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Placement of the UCS icon of a viewport (UCSICON); each constant owns one bit of the code.
 */
public enum Anchor implements Flag {
    /** The icon is shown (1). */
    Visible(0),
    /** The icon sits at the UCS origin when possible (2). */
    AtOrigin(1);

    private final Flag flag;

    Anchor(final int bit) {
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
     * Returns the set of flags whose bits are set in code.
     */
    public static FlagSet<Anchor> of(final int code) {
        return FlagSet.fromMask(code, Anchor.class);
    }
}
