package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Object snap modes.
 */
public enum ObjectSnapFlag implements Flag {
    /**
     * The argument is a bit index, not a mask: EndPoint is value 1 and QuickSnap is value 1024.
     */
    EndPoint(0),
    MidPoint(1),
    CenterPoint(2),
    SinglePoint(3),
    QuadrantPoint(4),
    IntersectionPoint(5),
    InsertionPoint(6),
    PerpendicularPoint(7),
    TangentPoint(8),
    NearestPoint(9),
    QuickSnap(10);

    ObjectSnapFlag(final int bit) {
        // All flag operations delegate to this bit flag, so bit indices must stay unique across
        // the constants.
        this.delegate = BitFlag.forBit(bit);
    }

    /**
     * Test whether a flag combination contains this one.
     *
     * @param combination The flag combination to analyze
     * @return {@code true} if {@code combination} contains this
     * object snap mode,
     * {@code false} otherwise.
     */
    @Override
    public boolean isSetIn(final BitMask combination) {
        return this.delegate.isSetIn(combination);
    }

    /**
     * Add this object snap mode to a flag combination.
     *
     * @param combination The flag combination to extend.
     * @return A flag combination that contains this object snap mode
     *         and all flags contained in {@code combination}.
     */
    @Override
    public BitMask setIn(final BitMask combination) {
        return this.delegate.setIn(combination);
    }

    /**
     * Remove this object snap mode from a flag combination.
     *
     * @param combination The flag combination from which to remove.
     * @return A flag combination that does not contain this object snap mode
     *         but all other flags contained in {@code combination}.
     */
    @Override
    public BitMask clearIn(final BitMask combination) {
        return this.delegate.clearIn(combination);
    }

    /**
     * The combination without any object snap mode.
     * @see #fromCode(int)
     */
    public final static FlagSet<ObjectSnapFlag> nameCatalog =
            FlagSet.noneOf(ObjectSnapFlag.class);

    /**
     * The combination of all object snap modes.
     */
    public final static FlagSet<ObjectSnapFlag> allValues =
            FlagSet.of(values());

    /**
     * Get the combination of object snap modes represented
     * by a numeric value.
     *
     * @param value The bitmask with object snap modes.
     * @return The object snap modes whose bits are set
     *         in {@code value}.
     */
    public static FlagSet<ObjectSnapFlag> fromCode(final int value) {
        // Each set bit selects the constant with that bit index; e.g. value 5 (bits 0 and 2) gives
        // EndPoint and CenterPoint.
        return FlagSet.fromMask(value, ObjectSnapFlag.class);
    }

    /**
     * The delegate.
     */
    private final Flag delegate;
}
