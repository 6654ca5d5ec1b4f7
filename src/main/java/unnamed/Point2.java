package unnamed;

import java.awt.geom.Point2D;

/**
 * Representation for immutable points in the two-dimensional Euclidean plane,
 * using Cartesian coordinates.
 *
 */
public interface Point2 extends Coordinates2D, Unwrappable {
    /**
     * The point at the origin.
     */
    Point2 ORIGIN = new OriginPoint2();

    /**
     * A point without any meaningful information, e.g., if some computation resulted in some error.
     */
    Point2 NAN = new NaNPoint2();

    /**
     * Shared copier for the hashing strategy below; it goes through each implementation's own
     * copy().
     */
    Copier<Point2, Point2> COPY_FUNCTION = Point2::copy;

    HashingStrategy<Point2> MIDPOINT_OPS = new HashingStrategy<>(Coordinates2D::hashOf, Coordinates2D::equalsVector, COPY_FUNCTION);

    /**
     * A point reads as z = 0 and, in homogeneous form, w = 1; Vector2.get gives w = 0 instead.
     */
    @Override
    default double get (Axis coord) {
        switch (coord) {
        case X:
            return getX();
        case Y:
            return getY();
        case Z:
            return 0;
        case W:
            return 1;
        default:
            throw new IllegalArgumentException("coord is invalid: " + coord);
        }
    }

    /**
     * Tells whether a coordinate is not a number, as for {@link #NAN}.
     */
    default boolean isNaN () {
        return Double.isNaN(getX()) || Double.isNaN(getY());
    }

    default Point2 copy () {
        return new Point2Impl(this);
    }

    default Vector2 toVector () {
        return new PointVector2(this);
    }

    /**
     * The new 3D point keeps this point by reference and reads x and y through it on every call.
     */
    default Point3 withZ (double z) {
        return new ElevatedPoint3(this, z);
    }

    default Point3 toPoint3 () {
        return withZ(0);
    }

    default Point2 add (Vector2 v) {
        return add(v.getX(), v.getY());
    }

    default Point2 add (double dx, double dy) {
        return new Point2Impl(getX() + dx, getY() + dy);
    }

    default Point2 subtract (Vector2 v) {
        return subtract(v.getX(), v.getY());
    }

    default Point2 subtract (double dx, double dy) {
        return new Point2Impl(getX() - dx, getY() - dy);
    }

    /**
     * The result is this minus o, e.g. (3,5).vectorTo((1,1)) gives (2,4).
     */
    default Vector2 vectorTo (Point2 o) {
        return new FixedPoint(getX() - o.getX(), getY() - o.getY());
    }

    default Point2D toAwtPoint () {
        return new Point2D.Double(getX(), getY());
    }

    /**
     * Componentwise average, e.g. (0,0) and (2,4) give (1,2).
     */
    static Point2 midpoint (Point2 a, Point2 b) {
        return new Point2Impl(0.5 * (a.getX() + b.getX()), 0.5 * (a.getY() + b.getY()));
    }

    default Point2 withCoordinate(Axis coord, double value) {
        // An unchanged value returns a copy even for Z or W, so withCoordinate(Z, 0) succeeds
        // while any other Z value throws.
        if (NumericUtil.equalWithNaN(get(coord), value)) return copy();

        switch (coord) {
            case X: return new Point2Impl(value, getY());
            case Y: return new Point2Impl(getX(), value);
            default: throw new IllegalArgumentException(String.format("Setting of coordinate %s is not allowed!", coord));
        }
    }

    default Point2 withX(double value) {
        // An unchanged value returns this point itself, not a copy as in withCoordinate.
        if (NumericUtil.equalWithNaN(value, getX())) return this;
        return of(value, getY());
    }

    default Point2 withY(double value) {
        if (NumericUtil.equalWithNaN(value, getY())) return this;
        return of(getX(), value);
    }

    /**
     * Returns a point with the given coordinates.
     * @param x x coordinate
     * @param y y coordinate
     * @return the point at {@code (x,y)}
     */
    static Point2 of (double x, double y) {
        return new XYPoint2(x, y);
    }

    /**
     * Creates a {@code Point2} object that wraps another point representation.
     * Changes to {@code point} are reflected by the returned object.
     * @param point The point to wrap
     * @return a point wrapping {@code point}
     */
    static Point2 wrap (final Point2D point) {
        return new AwtPoint2(point);
    }

    /**
     * Creates a {@code Point2} object that wraps another point representation.
     * Changes to {@code point} are reflected by the returned object.
     * @param point The point to wrap
     * @return a point wrapping {@code point}, or {@code NaN} if {@code point} is {@code null}
     */
    static Point2 wrapOrNaN (final Point2D point) {
        return (point != null) ? wrap(point) : NAN;
    }

    /**
     * Exact endpoints for part 0 and 1; other values are not clamped and extrapolate. Example:
     * part 0.25 from (0,0) to (4,8) gives (1,2).
     */
    static Point2 interpolate (Point2 from, Point2 to, double part) {
        if (part == 0) return from.copy();
        if (part == 1) return to.copy();

        double oneMinus = 1 - part;
        return of(
            oneMinus * from.getX() + part * to.getX(),
            oneMinus * from.getY() + part * to.getY()
        );
    }

    /**
     * Any two Point2 implementations with equal coordinates are equal, whatever their classes.
     */
    static boolean pointEquals (Point2 thiz, Object obj) {
        if (thiz == obj) return true;
        if (!(obj instanceof Point2)) return false;
        Point2 other = (Point2) obj;
        return NumericUtil.equalWithNaN(thiz.getX(), other.getX())
            && NumericUtil.equalWithNaN(thiz.getY(), other.getY());
    }

    /**
     * Prints as "[1.0,2.0]".
     */
    static String formatPoint (Point2 thiz) {
        return "[" + thiz.getX() + ',' + thiz.getY() + ']';
    }

    @Override
    default Object getValue() {
        return copy();
    }
}
