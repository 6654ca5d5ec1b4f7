package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.EnumFlags;
import de.torrino.util.Flag;
import de.torrino.util.FlagCombination;

public enum HatchSelectionFlag implements Flag {
    WithGroupSelection(0),
    WithAssociativeHatchSelection(1);

    /**
     * Constructor.
     */
    HatchSelectionFlag(final int code) {
        this.delegate = BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(final FlagCombination flags) {
        return this.delegate.isSetIn(flags);
    }

    @Override
    public FlagCombination setIn(final FlagCombination flags) {
        return this.delegate.setIn(flags);
    }

    @Override
    public FlagCombination clearIn(final FlagCombination flags) {
        return this.delegate.clearIn(flags);
    }

    /**
     * The empty combination; fromBits returns it for code 0.
     */
    public static final EnumFlags<HatchSelectionFlag> catalog = EnumFlags.EMPTY.forClass(HatchSelectionFlag.class);
    public static final EnumFlags<HatchSelectionFlag> groupOnly = EnumFlags.of(WithGroupSelection);
    public static final EnumFlags<HatchSelectionFlag> hatchOnly = EnumFlags.of(WithAssociativeHatchSelection);
    public static final EnumFlags<HatchSelectionFlag> both = EnumFlags.of(WithGroupSelection, WithAssociativeHatchSelection);

    public static EnumFlags<HatchSelectionFlag> fromBits(final int code) {
        // Codes 0 to 3 return the prebuilt constants, with bit 0 for group selection and bit 1 for
        // associative hatch selection.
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
        // Any other code, negative or with higher bits, goes through the generic conversion.
        return EnumFlags.fromBits(code, HatchSelectionFlag.class);
    }
    private final Flag delegate;
}
