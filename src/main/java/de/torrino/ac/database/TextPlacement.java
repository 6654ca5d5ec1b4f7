/*
 * Two bit flags for where detail view text goes, bit 0 for with a leader and bit 1 for on the
 * boundary, plus shared flag set constants for each combination; fromIndex turns a stored integer
 * into one of these sets.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum TextPlacement implements Flag
{
    WithLeader(0),
    OnBoundary(1);

    /**
     * The empty set, also used as defaultPlacements; the other constants are built from it by
     * adding flags.
     */
    public static final FlagSet<TextPlacement> placements = FlagSet.noneOf(TextPlacement.class);
    public static final FlagSet<TextPlacement> defaultPlacements = placements;
    public static final FlagSet<TextPlacement> withLeaderPlacement = placements.with(WithLeader);
    public static final FlagSet<TextPlacement> onBoundaryPlacement = placements.with(OnBoundary);
    public static final FlagSet<TextPlacement> onBoundaryWithLeader = onBoundaryPlacement.with(WithLeader);

    private final BitFlag delegate;

    TextPlacement(int bit)
    {
        this.delegate = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(BitMask bits)
    {
        return delegate.isSetIn(bits);
    }

    @Override
    public BitMask setIn(BitMask bits)
    {
        return delegate.setIn(bits);
    }

    @Override
    public BitMask clearIn(BitMask bits)
    {
        return delegate.clearIn(bits);
    }

    public static FlagSet<TextPlacement> fromIndex(int index)
    {
        // Indices 0 to 3 return the shared constants; for example, 3 has bits 0 and 1 set and
        // gives onBoundaryWithLeader, and any other value is passed to FlagSet as a mask.
        switch (index)
        {
            case 0:
                return defaultPlacements;
            case 1:
                return withLeaderPlacement;
            case 2:
                return onBoundaryPlacement;
            case 3:
                return onBoundaryWithLeader;
            default:
                return FlagSet.fromMask(index, TextPlacement.class);
        }
    }
}
