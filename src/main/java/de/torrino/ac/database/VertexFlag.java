package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags of a polyline vertex (group 70): bit n stands for the value 2^n.
 */
public enum VertexFlag implements Flag {
    CurveFitExtra(0),
    ValidTangent(1),
    SplineFit(3),
    SplineControl(4),
    Polyline3D(5),
    PolygonMesh(6),
    PolyFaceMesh(7);

    private final Flag flag;

    VertexFlag(final int bit) {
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

    /** No flag set. */
    public static final FlagSet<VertexFlag> NONE = FlagSet.noneOf(VertexFlag.class);

    /**
     * @param code the stored bits
     * @return the flags set in the code
     */
    public static FlagSet<VertexFlag> fromCode(final int code) {
        return FlagSet.fromMask(code, VertexFlag.class);
    }
}
