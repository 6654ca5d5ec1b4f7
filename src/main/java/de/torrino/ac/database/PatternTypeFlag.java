package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

/**
 * Pattern type flags.
 */
public enum PatternTypeFlag implements Flag {
    /**
     * The argument is a bit index: AbsoluteRotation is value 1, EmbeddedText 2 and EmbeddedShape
     * 4.
     */
    AbsoluteRotation(0),
    EmbeddedText(1),
    EmbeddedShape(2);

    /**
     * Constructor.
     *
     * @param bit Bit index of the flag.
     */
    PatternTypeFlag(final int bit) {
        // All flag operations delegate to this bit flag, so bit indices must stay unique and match
        // the 0x7 mask in fromBits.
        this.delegate = BitFlag.forBit(bit);
    }

    /**
     * Test whether a flag combination contains this one.
     *
     * @param combination The flag combination to analyze
     * @return {@code true} if {@code combination} contains this
     * flag, {@code false} otherwise.
     */
    @Override
    public boolean isSetIn(final BitMask combination) {
        return this.delegate.isSetIn(combination);
    }

    /**
     * Add this flag to a flag combination.
     *
     * @param combination The flag combination to extend.
     * @return A flag combination that contains this flag
     *         and all flags contained in {@code combination}.
     */
    @Override
    public BitMask setIn(final BitMask combination) {
        return this.delegate.setIn(combination);
    }

    /**
     * Remove this flag from a flag combination.
     *
     * @param combination The flag combination from which to remove.
     * @return A flag combination that does not contain this flag
     *         but all other flags contained in {@code combination}.
     */
    @Override
    public BitMask clearIn(final BitMask combination) {
        return this.delegate.clearIn(combination);
    }

    /**
     * The delegate.
     */
    private final Flag delegate;

    /**
     * The combination without any flag.
     */
    public final static FlagSet<PatternTypeFlag> catalog = FlagSet.noneOf(PatternTypeFlag.class);

    /**
     * Get a flag combination.
     *
     * @param value The bitmask representing the flags.
     * @return The flag combination fitting to {@code value}.
     */
    public static FlagSet<PatternTypeFlag> fromBits(final int value) {
        // The defined flags use bits 0 to 2 (mask 0x7); a higher bit only logs a warning, e.g.
        // value 9 warns because of bit 3, and conversion still runs.
        if ((value & ~0x7) != 0) {
            Debug.warn("Unexpected PatternTypeFlags representation: %0", value); //$NON-NLS-1$
        }
        return FlagSet.fromMask(value, PatternTypeFlag.class);
    }
}
