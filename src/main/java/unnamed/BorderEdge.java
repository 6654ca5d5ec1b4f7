/*
 * Maps each cell edge to a fixed bit, from 0 for Top to 5 for InsideHorizontal, and answers every
 * flag operation through the BitFlag built for that bit; fromCode turns a stored group code into a
 * FlagSet of these edges.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * The edges of a table cell that a border (a grid format, DXF group 95) applies to.
 */
public enum BorderEdge implements Flag {
    Top(0),
    Right(1),
    Bottom(2),
    Left(3),
    InsideVertical(4),
    InsideHorizontal(5);

    /**
     * Built once per constant in the constructor; the constant keeps no other state.
     */
    private final Flag flag;

    BorderEdge(final int bit) {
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

    /** No edge. */
    public static final FlagSet<BorderEdge> DEFAULT = FlagSet.noneOf(BorderEdge.class);

    public static FlagSet<BorderEdge> fromCode(final int code) {
        return FlagSet.fromMask(code, BorderEdge.class);
    }
}
