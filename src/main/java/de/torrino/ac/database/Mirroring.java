package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Mirroring of a text: backwards (mirrored in X) and upside down (mirrored in Y).
 */
public enum Mirroring implements Flag {
    Horizontal(1),
    Vertical(2);

    private final Flag flag;

    Mirroring(final int bit) {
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
