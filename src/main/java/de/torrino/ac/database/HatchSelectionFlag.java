/*
 * Two hatch selection options mapped to bits 0 and 1 of a mask. Each constant passes its bit tests
 * and updates to a BitFlag, and fromBits turns a numeric code into a FlagSet, reusing shared sets
 * for the four combinations of those two bits.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum HatchSelectionFlag implements Flag {
    WithGroupSelection(0),
    WithAssociativeHatchSelection(1);

    /**
     * Constructor.
     */
    HatchSelectionFlag(final int code) {
        // The argument is a bit index, not a mask value; fromBits maps code 2 to hatchOnly, so
        // index 1 matches mask value 2.
        this.delegate = BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        return this.delegate.isSetIn(flags);
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return this.delegate.setIn(flags);
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return this.delegate.clearIn(flags);
    }

    public static final FlagSet<HatchSelectionFlag> catalog = FlagSet.noneOf(HatchSelectionFlag.class);
    public static final FlagSet<HatchSelectionFlag> groupOnly = FlagSet.of(WithGroupSelection);
    public static final FlagSet<HatchSelectionFlag> hatchOnly = FlagSet.of(WithAssociativeHatchSelection);
    public static final FlagSet<HatchSelectionFlag> both = FlagSet.of(WithGroupSelection, WithAssociativeHatchSelection);

    public static FlagSet<HatchSelectionFlag> fromBits(final int code) {
        // Codes 0 to 3 cover every combination of the two bits and return the shared constants;
        // for example 3 (binary 11) gives both. Any other code builds a new set through
        // FlagSet.fromMask.
        switch (code) {
        case 0:
            return catalog;
        case 1:
            return groupOnly;
        case 2:
            return hatchOnly;
        case 3:
            return both;
        }
        return FlagSet.fromMask(code, HatchSelectionFlag.class);
    }
    private final Flag delegate;
}
