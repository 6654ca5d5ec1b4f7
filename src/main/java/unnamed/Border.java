package unnamed;

import java.util.Comparator;

/**
 * A border of the parameter rectangle of a surface, or one of its corners, where a corner stands
 * for a point on two borders at once. The constants are in counter-clockwise order starting at
 * the lower left corner; {@link #next()} goes on counter-clockwise, {@link #previous()} clockwise.
 * West and east are the borders at the ends of the u range, south and north at the ends of the
 * v range.
 */
public enum Border {
    SouthWest(null, 0, 0),
    South(Side.V, 1, 0),
    SouthEast(null, 0, 0),
    East(Side.U, 0, 1),
    NorthEast(null, 0, 0),
    North(Side.V, -1, 0),
    NorthWest(null, 0, 0),
    West(Side.U, 0, -1);

    private static final Border[] VALUES = values();

    /** The side whose coordinate is constant along this border, {@code null} for a corner. */
    final Side side;

    /** Orders points on this border in counter-clockwise direction. */
    final Comparator<Point2> comparator;

    /** Orders points on this border in the direction of forward (counter-clockwise) loops. */
    final Comparator<Point2> forwardOrder;

    /** Orders points on this border in the direction of reversed (clockwise) loops. */
    final Comparator<Point2> backwardOrder;

    Border(Side side, int uDirection, int vDirection) {
        this.side = side;
        // Counter-clockwise, the south border runs to growing u, the east one to growing v, the
        // north one to falling u and the west one to falling v. All points of a corner are equal.
        comparator = (a, b) -> uDirection * Double.compare(a.getX(), b.getX())
                + vDirection * Double.compare(a.getY(), b.getY());
        forwardOrder = comparator;
        backwardOrder = comparator.reversed();
    }

    /**
     * Gets the following border in counter-clockwise order.
     * @return border or corner
     */
    public Border next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /**
     * Gets the following border in clockwise order.
     * @return border or corner
     */
    public Border previous() {
        return VALUES[(ordinal() + VALUES.length - 1) % VALUES.length];
    }

    /**
     * Gets the neighbouring border in clockwise direction for forward loops, in counter-clockwise
     * direction for reversed ones.
     * @param forward do the loops run forward (counter-clockwise)?
     * @return border or corner
     */
    public Border rotateClockwise(boolean forward) {
        return forward ? previous() : next();
    }

    /**
     * Gets the neighbouring border in counter-clockwise direction for forward loops, in clockwise
     * direction for reversed ones.
     * @param forward do the loops run forward (counter-clockwise)?
     * @return border or corner
     */
    public Border rotateCounterClockwise(boolean forward) {
        return forward ? next() : previous();
    }

    /**
     * Compares two points on this border in the direction of the loops.
     * @param a       first point
     * @param b       second point
     * @param forward do the loops run forward (counter-clockwise)?
     * @return negative if {@code a} comes first, 0 if both are at the same place, else positive
     */
    public int angleOrder(Point2 a, Point2 b, boolean forward) {
        return (forward ? forwardOrder : backwardOrder).compare(a, b);
    }

    /**
     * Gets the point of this border that a path along the borders reaches coming from the given
     * point: the point moved onto this border, which is the shared corner when the point is the
     * end of the neighbouring border.
     * @param current the point the path is at
     * @param uRange  the u range of the parameter rectangle
     * @param vRange  the v range of the parameter rectangle
     * @return point on this border
     */
    public Point2 cornerPoint(Point2 current, de.torrino.geom.ValueRange uRange, de.torrino.geom.ValueRange vRange) {
        return new Point2Impl(u(current.getX(), uRange.getMin(), uRange.getMax()),
                v(current.getY(), vRange.getMin(), vRange.getMax()));
    }

    /**
     * Moves a point onto this border.
     * @param point  the point
     * @param uRange the u range of the parameter rectangle
     * @param vRange the v range of the parameter rectangle
     * @return the moved point
     */
    public MutablePoint2Impl projectOnto(Point2 point, Boundary uRange, Boundary vRange) {
        final de.torrino.geom.ValueRange u = uRange.getDomain();
        final de.torrino.geom.ValueRange v = vRange.getDomain();
        return new MutablePoint2Impl(u(point.getX(), u.getMin(), u.getMax()), v(point.getY(), v.getMin(), v.getMax()));
    }

    /** The u coordinate on this border of a point with coordinate u. */
    private double u(double u, double min, double max) {
        switch (this) {
            case SouthWest:
            case West:
            case NorthWest:
                return min;
            case SouthEast:
            case East:
            case NorthEast:
                return max;
            default:
                return u;
        }
    }

    /** The v coordinate on this border of a point with coordinate v. */
    private double v(double v, double min, double max) {
        switch (this) {
            case SouthWest:
            case South:
            case SouthEast:
                return min;
            case NorthWest:
            case North:
            case NorthEast:
                return max;
            default:
                return v;
        }
    }

    /**
     * Does this border contain the other one: is it the same border, or a corner at its end?
     * @param other border or corner
     * @return {@code true} if points on this border also lie on the other one
     */
    public boolean includes(Border other) {
        if (this == other) {
            return true;
        }
        return side == null && (next() == other || previous() == other);
    }

    /**
     * Combines a west or east border with a south or north one into their corner.
     * @param uBorder west or east border, {@code null} for none
     * @param vBorder south or north border
     * @return the corner, or {@code vBorder} if there is no u border
     */
    public static Border combine(Border uBorder, Border vBorder) {
        if (uBorder == null) {
            return vBorder;
        }
        final boolean west = uBorder == West;
        return vBorder == South ? (west ? SouthWest : SouthEast) : (west ? NorthWest : NorthEast);
    }
}
