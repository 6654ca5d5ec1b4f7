/*
 * Defines immutable 2D vectors: default arithmetic returns new FixedPoint results, get treats a
 * vector as homogeneous with Z and W both 0, and static helpers give length, angle, equality and
 * formatting.
 */
package unnamed;

import de.torrino.geom.Angle;

/**
 * Representation for immutable vectors in the two-dimensional Euclidean plane,
 * using Cartesian coordinates.
 *
 * Provides static factory methods and base implementations.
 */
public interface Vector2 extends Coordinates2D, Unwrappable {
    Vector2 ZERO = new ZeroVector2();

    Vector2 UNIT_X = new UnitXVector();
    Vector2 UNIT_Y = new UnitYVector();
    Vector2 UNIT_Z = new UnitZVector();
    Vector2 UNIT_W = new UnitWVector();
    Vector2 NAN = new NaNVector();
    Vector2 UNIT_XY = new FixedPoint(1d, 1d);

    Copier<Vector2, Vector2> COPY_FUNCTION = Vector2::copy;

    /**
     * Bundles hashing, equality and copying for Vector2 and reads COPY_FUNCTION, which must
     * therefore stay declared above it.
     */
    HashingStrategy<Vector2> OPS = new HashingStrategy<>(Coordinates2D::hashOf, Coordinates2D::equalsVector, COPY_FUNCTION);

    default double length () {
        // Length is the square root of x*x + y*y, so (3,4) gives 5.
        return lengthOf(getX(), getY());
    }

    default double lengthSquared () {
        return squaredLengthOf(getX(), getY());
    }

    default Vector2 normalize () {
        double len = length();
        // An exact zero length returns VectorConstants.ZERO instead of dividing by zero; otherwise
        // (3,4) is scaled by 1/5 to (0.6,0.8).
        if (len == 0) return VectorConstants.ZERO;
        return scale(1 / len);
    }

    default Vector2 scale (double s) {
        return new FixedPoint(getX() * s, getY() * s);
    }

    default Vector2 add (Vector2 v) {
        return add(v.getX(), v.getY());
    }

    default Vector2 add (double dx, double dy) {
        return new FixedPoint(getX() + dx, getY() + dy);
    }

    default Vector2 subtract (Vector2 v) {
        return subtract(v.getX(), v.getY());
    }

    default Vector2 subtract (double dx, double dy) {
        return new FixedPoint(getX() - dx, getY() - dy);
    }

    default double dot (Vector2 v) {
        return getX() * v.getX() + getY() * v.getY();
    }

    default Vector2 scale2 (double s) {
        return new FixedPoint(getX() * s, getY() * s);
    }

    default Vector2 negate () {
        return scale2(-1);
    }

    default double cross (Vector2 v) {
        return cross(v.getX(), v.getY());
    }

    // z component of cross product
    default double cross (double x, double y) {
        // For (1,0) against (0,1) this gives 1*1 - 0*0 = 1; swapping the operands flips the sign.
        return getX() * y - getY() * x;
    }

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
            // W reads 0 here, while points read 1.
            return 0;
        default:
            throw new IllegalArgumentException("coord is invalid: " + coord);
        }
    }

    default Vector2 copy () {
        return new FixedPoint(this);
    }

    default Vector3 toHomogeneous() {
        return toHomogeneous(0);
    }

    default boolean isZero() {
        // Exact comparison: a tiny nonzero component counts as nonzero, and -0.0 counts as zero.
        return getX() == 0 && getY() == 0;
    }

    default Vector3 toHomogeneous(double w) {
        return new HomogeneousVector2(this, w);
    }

    default Vector2 withCoordinate(Axis coord, double value) {
        // When the axis already holds the value, as judged by NumericUtil.equalWithNaN, a copy is
        // returned before the switch is reached.
        if (NumericUtil.equalWithNaN(get(coord), value)) return copy();

        switch (coord) {
            case X: return new FixedPoint(value, getY());
            case Y: return new FixedPoint(getX(), value);
            default: throw new IllegalArgumentException(String.format("Setting of coordinate %s is not allowed!", coord));
        }
    }

    static Vector2 of (double x, double y) {
        return new SimpleVector2(x, y);
    }

    static double lengthOf (double x, double y) {
        return Math.sqrt(squaredLengthOf(x, y));
    }

    static double squaredLengthOf (double x, double y) {
        return x * x + y * y;
    }

    // returns null if one of the vectors has zero length
    static Angle angleBetween (Vector2 a, Vector2 b) {
        // Normalizing first makes the cross and dot products the sine and cosine of the angle;
        // each zero check depends on normalize yielding a zero vector for zero length.
        Vector2 u = a.normalize();
        if (u.isZero()) return null;
        Vector2 v = b.normalize();
        if (v.isZero()) return null;

        // Taking the absolute cross gives the same result for (a,b) and (b,a), since swapping
        // flips only the cross sign.
        return Angle.ofAtan2(Math.abs(u.cross(v)), u.dot(v));
    }

    static boolean vectorEquals (Vector2 thiz, Object obj) {
        if (thiz == obj) return true;
        if (!(obj instanceof Vector2)) return false;
        Vector2 other = (Vector2) obj;
        // instanceof rejects null and non-Vector2 objects; any two Vector2 implementations compare
        // by coordinates alone.
        return NumericUtil.equalWithNaN(thiz.getX(), other.getX())
            && NumericUtil.equalWithNaN(thiz.getY(), other.getY());
    }

    static String formatVector (Vector2 thiz) {
        // Angle brackets set vectors apart from points: (1,2) prints as "<1.0,2.0>", where
        // Point2.formatPoint gives "[1.0,2.0]".
        return "<" + thiz.getX() + ',' + thiz.getY() + '>';
    }

    @Override
    default Object getValue() {
        return copy();
    }
}
