package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * A parameter direction of a surface, as the side of the parameter rectangle whose coordinate it
 * is: U for the west and east borders (constant u), V for the south and north ones.
 * Points on the parameter borders are tagged with the sides they lie on.
 */
public enum Side implements Flag {
    U(0, Axis.X, Axis.Y),
    V(1, Axis.Y, Axis.X);

    private final Flag flag;
    private final Axis axis;
    private final Axis crossAxis;

    Side(final int bit, final Axis axis, final Axis crossAxis) {
        this.flag = BitFlag.forBit(bit);
        this.axis = axis;
        this.crossAxis = crossAxis;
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

    /** No side. */
    public static final FlagSet<Side> EMPTY = FlagSet.noneOf(Side.class);

    /**
     * Gets the coordinate of this direction.
     * @return X for U, Y for V
     */
    public Axis getAxis() {
        return axis;
    }

    /**
     * Gets the coordinate of the other direction.
     * @return Y for U, X for V
     */
    public Axis getCrossAxis() {
        return crossAxis;
    }

    /**
     * Gets the borders at the low and high end of the other direction.
     * @return south and north for U, west and east for V
     */
    public Pair<Border, Border> getBorders() {
        return this == U ? Pair.of(Border.South, Border.North) : Pair.of(Border.West, Border.East);
    }

    /**
     * Selects a value by this side.
     * @param forU value for U
     * @param forV value for V
     * @param <T>  value type
     * @return the value of this side
     */
    public <T> T select(T forU, T forV) {
        return this == U ? forU : forV;
    }

    /**
     * Gets the border of this side a path runs along from one point to another. Forward
     * (counter-clockwise) paths run north on the east border and south on the west one, east on
     * the south border and west on the north one.
     * @param from    start point
     * @param to      end point
     * @param forward do the paths run forward (counter-clockwise)?
     * @return the border, {@code null} if the points do not differ along the border
     */
    public Border crossedBorder(Point2 from, Point2 to, boolean forward) {
        final int direction = Double.compare(to.get(crossAxis), from.get(crossAxis));
        if (direction == 0) {
            return null;
        }
        final boolean growing = (direction > 0) == forward;
        if (this == U) {
            return growing ? Border.East : Border.West;
        }
        return growing ? Border.South : Border.North;
    }

    /**
     * Moves a point onto the nearer of the two borders of this side.
     * @param point  the point
     * @param uRange the u range of the parameter rectangle
     * @param vRange the v range of the parameter rectangle
     * @return the moved point
     */
    public Point2 projectTo(Point2 point, Boundary uRange, Boundary vRange) {
        final de.torrino.geom.ValueRange range = select(uRange, vRange).getDomain();
        final double value = point.get(axis);
        final double border = value < 0.5 * (range.getMin() + range.getMax()) ? range.getMin() : range.getMax();
        return point.withCoordinate(axis, border);
    }
}
