package unnamed;

/**
 * Representation for immutable vectors in three-dimensional Euclidean space,
 * using Cartesian coordinates.
 *
 * Provides the shared constants, static helpers and base implementations.
 */
public interface Vector3 extends Coordinates, Unwrappable {
    /** The zero vector. */
    Vector3 ZERO = new Point3DAlt(0, 0, 0);
    /** A vector whose components are all NaN, e.g. a direction that does not exist. */
    Vector3 INVALID = new Point3DAlt(Double.NaN, Double.NaN, Double.NaN);

    Vector3 X_AXIS = new Point3DAlt(1, 0, 0);
    Vector3 Y_AXIS = new Point3DAlt(0, 1, 0);
    Vector3 Z_AXIS = new Point3DAlt(0, 0, 1);
    Vector3 UNIT_X = X_AXIS;
    Vector3 UNIT_Z = Z_AXIS;
    /** Scale factors that leave every axis unchanged. */
    Vector3 UNIT_SCALE = new Point3DAlt(1, 1, 1);
    /** Default direction: the x axis. */
    Vector3 DEFAULT = X_AXIS;
    /** Default axis (normal, extrusion, revolution axis): the z axis. */
    Vector3 DEFAULT_AXIS = Z_AXIS;
    Vector3 DEFAULT_OFFSET = ZERO;
    Vector3 NULL_VECTOR = ZERO;

    /**
     * A vector reads as w = 0 in homogeneous form, unlike a point's w = 1.
     */
    @Override
    default double get (Axis coord) {
        switch (coord) {
        case X:
            return getX();
        case Y:
            return getY();
        case Z:
            return getZ();
        case W:
            return 0;
        default:
            throw new IllegalArgumentException("coord is invalid: " + coord);
        }
    }

    default double length () {
        return Math.sqrt(lengthSquared());
    }

    default double lengthSquared () {
        return squaredLengthOf(getX(), getY(), getZ());
    }

    /**
     * A zero-length vector has no direction, so the zero vector is returned instead of dividing
     * by zero. Example: (0,3,4) gives (0,0.6,0.8).
     */
    default Vector3 normalized () {
        double len = length();
        if (len == 0) return ZERO;
        return scale2(1 / len);
    }

    /**
     * Exact test; rounding errors make a vector count as not normalized.
     */
    default boolean isNormalized () {
        return lengthSquared() == 1;
    }

    default Vector3 scale2 (double s) {
        return new Point3DAlt(getX() * s, getY() * s, getZ() * s);
    }

    default Vector3 times (double s) {
        return scale2(s);
    }

    default Vector3 multiply (double s) {
        return scale2(s);
    }

    default Vector3 scaled (double s) {
        return scale2(s);
    }

    default Vector3 add (Vector3 v) {
        return new Point3DAlt(getX() + v.getX(), getY() + v.getY(), getZ() + v.getZ());
    }

    default double dot (Vector3 v) {
        return getX() * v.getX() + getY() * v.getY() + getZ() * v.getZ();
    }

    /**
     * Right-handed: X_AXIS cross Y_AXIS is Z_AXIS.
     */
    default Vector3 cross (Vector3 v) {
        return new Point3DAlt(getY() * v.getZ() - getZ() * v.getY(),
                              getZ() * v.getX() - getX() * v.getZ(),
                              getX() * v.getY() - getY() * v.getX());
    }

    /**
     * Exact test; -0.0 counts as zero, NaN does not.
     */
    default boolean isZero () {
        return getX() == 0 && getY() == 0 && getZ() == 0;
    }

    /**
     * True when any component differs from zero; a NaN component counts as non-zero.
     */
    default boolean isNonZero () {
        return !isZero();
    }

    default Vector3 copy () {
        return new Point3DAlt(this);
    }

    /**
     * An immutable vector with the current components.
     */
    default Vector3 toVector () {
        return copy();
    }

    /**
     * Drops z.
     */
    default Vector2 toVector2 () {
        return new FixedPoint(getX(), getY());
    }

    default Vector3 withComponent (Axis coord, double value) {
        switch (coord) {
            case X: return new Point3DAlt(value, getY(), getZ());
            case Y: return new Point3DAlt(getX(), value, getZ());
            case Z: return new Point3DAlt(getX(), getY(), value);
            default: throw new IllegalArgumentException(String.format("Setting of coordinate %s is not allowed!", coord));
        }
    }

    static double squaredLengthOf (double x, double y, double z) {
        return x * x + y * y + z * z;
    }

    static double squaredLength (double x, double y, double z) {
        return squaredLengthOf(x, y, z);
    }

    /**
     * Any two Vector3 implementations with equal components are equal, whatever their classes.
     */
    static boolean vectorEquals (Vector3 thiz, Object obj) {
        if (thiz == obj) return true;
        if (!(obj instanceof Vector3)) return false;
        Vector3 other = (Vector3) obj;
        return NumericUtil.equalWithNaN(thiz.getX(), other.getX())
            && NumericUtil.equalWithNaN(thiz.getY(), other.getY())
            && NumericUtil.equalWithNaN(thiz.getZ(), other.getZ());
    }

    /**
     * Angle brackets tell vectors apart from points, which print in square brackets.
     */
    static String formatVector (Vector3 thiz) {
        return "<" + thiz.getX() + ',' + thiz.getY() + ',' + thiz.getZ() + '>';
    }

    @Override
    default Object getValue () {
        return copy();
    }
}
