package de.torrino.drawing;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Options for synchronizing the tables of a drawing with those of the drawings it references.
 */
public enum TableSyncOption implements Flag {
    ;

    /** The options used when none are given: none at all. */
    public static final FlagSet<TableSyncOption> defaultOptions =
        FlagSet.noneOf(TableSyncOption.class);

    /** Each option wraps its own bit. */
    private final Flag flags;

    TableSyncOption(int bit) {
        flags = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(BitMask value) {
        return flags.isSetIn(value);
    }

    @Override
    public BitMask setIn(BitMask value) {
        return flags.setIn(value);
    }

    @Override
    public BitMask clearIn(BitMask value) {
        return flags.clearIn(value);
    }
}
