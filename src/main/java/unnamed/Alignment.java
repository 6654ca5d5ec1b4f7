/*
 * Defines three alignment flags, each tied to one bit position, and turns integer masks into flag
 * sets. fromMask hands back shared, precomputed sets for the common masks and builds any other set
 * through FlagSet.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Alignment flags. Each constant delegates isSetIn, setIn and clearIn to a flag built from its
 * mask.
 */
public enum Alignment implements Flag {
    /**
     * The argument is a bit position, not a mask: Right is bit 0 (mask 1), Vertical bit 1 (mask
     * 2), Left bit 2 (mask 4). This matches the cases in fromMask.
     */
    Right(0),
    Vertical(1),
    Left(2);

    private final Flag delegate;

    public static final FlagSet<Alignment> all = FlagSet.noneOf(Alignment.class);
    public static final FlagSet<Alignment> rightSet = FlagSet.of(new Alignment[]{Right});
    public static final FlagSet<Alignment> verticalSet = FlagSet.of(new Alignment[]{Vertical});
    public static final FlagSet<Alignment> leftSet = FlagSet.of(new Alignment[]{Left});

    Alignment(int mask) {
        this.delegate = BitFlag.forBit(mask);
    }

    @Override
    public boolean isSetIn(BitMask flags) {
        return delegate.isSetIn(flags);
    }

    @Override
    public BitMask clearIn(BitMask flags) {
        return delegate.clearIn(flags);
    }

    @Override
    public BitMask setIn(BitMask flags) {
        return delegate.setIn(flags);
    }

    /**
     * Mask 0 returns the shared empty set named all, and masks 1, 2 and 4 return the shared
     * single-flag sets. Any other mask, such as 5 for Right plus Left, is built by
     * FlagSet.fromMask.
     */
    public static FlagSet<Alignment> fromMask(int mask) {
        switch (mask) {
            case 0:
                return all;
            case 1:
                return rightSet;
            case 2:
                return verticalSet;
            case 4:
                return leftSet;
        }
        return FlagSet.fromMask(mask, Alignment.class);
    }
}
