package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flag bits for shape capabilities.
 */
public enum ShapeCapability implements Flag {
    /** The sink has vertex capability. */
    Points(0),
    /** The sink has raw curve capability. */
    RawCurves(1),
    /** The sink has prepared curve capability. */
    PreparedCurves(2),
    /** The sink has raw surface capability. */
    RawSurfaces(3),
    /** The sink has prepared surface capability. */
    PreparedSurfaces(4);

    /**
     * NONE has no bits set, ALL has every constant, and PREPARED leaves out RawCurves and
     * RawSurfaces.
     */
    public static final FlagSet<ShapeCapability> NONE = FlagSet.noneOf(ShapeCapability.class);
    public static final FlagSet<ShapeCapability> ALL = FlagSet.of(values());
    public static final FlagSet<ShapeCapability> PREPARED = FlagSet.of(new ShapeCapability[]{Points, PreparedCurves, PreparedSurfaces});

    private final Flag flags;

    /**
     * Each constant wraps a single bit; the bit numbers must stay distinct or two capabilities
     * would share a flag.
     */
    ShapeCapability(int flagBit) {
        this.flags = BitFlag.forBit(flagBit);
    }

    @Override
    public boolean isSetIn(BitMask other) {
        // All Flag operations delegate to that single bit.
        return this.flags.isSetIn(other);
    }

    @Override
    public BitMask setIn(BitMask other) {
        return this.flags.setIn(other);
    }

    @Override
    public BitMask clearIn(BitMask other) {
        return this.flags.clearIn(other);
    }
}
