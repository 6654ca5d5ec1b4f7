package unnamed;

import de.torrino.geom.Angle;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Segment;

/**
 * Static helpers: transform factories (3D transforms as {@link Transform}, plane maps as
 * {@link AffineMap}) and coordinate comparisons.
 */
public final class TransformFactory {
    private TransformFactory() {
    }

    /* **** comparisons **** */

    /**
     * Exact comparison of x and y; NaN equals NaN, null equals only null.
     */
    public static boolean equivalent(Coordinates2D a, Coordinates2D b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return NumericUtil.equalWithNaN(a.getX(), b.getX()) && NumericUtil.equalWithNaN(a.getY(), b.getY());
    }

    /**
     * Exact comparison of x, y and z; NaN equals NaN, null equals only null. Points and vectors
     * of any class compare by their coordinates.
     */
    public static boolean equivalent(Coordinates a, Coordinates b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return NumericUtil.equalWithNaN(a.getX(), b.getX()) && NumericUtil.equalWithNaN(a.getY(), b.getY())
            && NumericUtil.equalWithNaN(a.getZ(), b.getZ());
    }

    /**
     * Exact comparison of x, y, z and w; NaN equals NaN, null equals only null.
     */
    public static boolean equivalent(TupleHashing a, TupleHashing b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return equivalent((Coordinates) a, (Coordinates) b) && NumericUtil.equalWithNaN(a.getW(), b.getW());
    }

    public static boolean equal(Coordinates a, Coordinates b) {
        return equivalent(a, b);
    }

    public static boolean areEqual(Coordinates a, Coordinates b) {
        return equivalent(a, b);
    }

    public static boolean areEqual(Coordinates2D a, Coordinates2D b) {
        return equivalent(a, b);
    }

    public static boolean coordinatesEqual(Coordinates a, Coordinates b) {
        return equivalent(a, b);
    }

    public static boolean samePoint(Coordinates a, Coordinates b) {
        return equivalent(a, b);
    }

    public static boolean pointEquals(Coordinates a, Coordinates b) {
        return equivalent(a, b);
    }

    public static boolean pointsEqual(Coordinates2D a, Coordinates2D b) {
        return equivalent(a, b);
    }

    /**
     * True when the points are at most {@code tolerance} apart.
     */
    public static boolean approxEqual(Point2 a, Point2 b, double tolerance) {
        return Vector2.squaredLengthOf(a.getX() - b.getX(), a.getY() - b.getY()) <= tolerance * tolerance;
    }

    /**
     * True when the points are at most {@code tolerance} apart.
     */
    public static boolean equalsWithin(Point3 a, Point3 b, double tolerance) {
        return a.squaredDistance(b) <= tolerance * tolerance;
    }

    /* **** small maths **** */

    /**
     * Tells whether two points lie within tolerance of each other, measured over the given axes.
     */
    public static boolean isEqual(Iterable<?> axes, ControlPoint a, ControlPoint b, double tolerance) {
        double sum = 0;
        for (Object o : axes) {
            final Axis axis = (Axis) o;
            final double d = a.get(axis) - b.get(axis);
            sum += d * d;
        }
        return sum <= tolerance * tolerance;
    }

    public static double square(double d) {
        return d * d;
    }

    /**
     * Squared distance of the point from the origin.
     */
    public static double lengthSquared(Coordinates p) {
        return Vector3.squaredLengthOf(p.getX(), p.getY(), p.getZ());
    }

    /**
     * The unsigned angle between the vectors, from 0 to π; a zero vector gives 0.
     */
    public static Angle angleBetween(Vector3 a, Vector3 b) {
        return Angle.ofAtan2(a.cross(b).length(), a.dot(b));
    }

    public static String toStringOf(Vector2 v) {
        return Vector2.formatVector(v);
    }

    /* **** 3D transforms **** */

    public static Transform translation(double dx, double dy, double dz) {
        return Transform.translation(dx, dy, dz);
    }

    /**
     * Translation by x, y and z of the offset.
     */
    public static Transform translation(Coordinates offset) {
        return Transform.translation(offset);
    }

    /**
     * Translation by x and y of a 2D offset, z stays.
     */
    public static Transform translation(Coordinates2D offset) {
        return Transform.translation(offset.getX(), offset.getY(), 0);
    }

    public static Transform translate(Coordinates2D offset) {
        return translation(offset);
    }

    /**
     * The translation that moves the origin to {@code p}.
     */
    public static Transform translateTo(Coordinates p) {
        return Transform.translation(p);
    }

    public static Transform fromCoordinates(Coordinates offset) {
        return Transform.translation(offset);
    }

    /**
     * The translation that moves {@code p} to the origin.
     */
    public static Transform inverseTranslation(Coordinates p) {
        return Transform.inverseTranslation(p);
    }

    public static Transform scaling(double sx, double sy, double sz) {
        return Transform.scaling(sx, sy, sz);
    }

    /**
     * Uniform scaling of all three axes.
     */
    public static Transform scaling(double s) {
        return Transform.scale(s);
    }

    /**
     * Counterclockwise rotation about the z axis.
     */
    public static Transform rotation(Angle angle) {
        return Transform.rotation(angle);
    }

    public static Transform rotationZ(Angle angle) {
        return Transform.rotation(angle);
    }

    /**
     * The rotation that turns the z axis onto {@code axis}: the columns of its 3x3 block are the
     * local x, y and z axes, z being the normalized axis and x chosen by the arbitrary axis rule
     * (world y × z when the axis is close to the world z axis, world z × z otherwise).
     */
    public static Transform rotation(Vector3 axis) {
        final Vector3 z = axis.normalized();
        final double limit = 1.0 / 64;
        final Vector3 x = (Math.abs(z.getX()) < limit && Math.abs(z.getY()) < limit
                ? Vector3.Y_AXIS.cross(z) : Vector3.Z_AXIS.cross(z)).normalized();
        final Vector3 y = z.cross(x);
        return MatrixData.fromColumns(x, y, z);
    }

    /**
     * The inverse of rotation(axis): turns {@code axis} onto the z axis.
     */
    public static Transform inverseRotation(Vector3 axis) {
        final Transform r = rotation(axis);
        // a rotation is orthogonal, so its inverse is its transpose
        return Transform.of(r.m00(), r.m10(), r.m20(),
                            r.m01(), r.m11(), r.m21(),
                            r.m02(), r.m12(), r.m22());
    }

    /**
     * The plane map embedded in 3D (z unchanged).
     */
    public static Transform toTransform(AffineMap map) {
        return map.toTransform();
    }

    /**
     * The axis-parallel bounds of the transformed box spanned by the segment's start and end;
     * invalid bounds are returned unchanged.
     */
    public static Segment transformBounds(Transform transform, Segment bounds) {
        if (!bounds.isValid()) return bounds;
        final BoundingBox3D box = new BoundingBox3D();
        final double[] xs = {bounds.getStartX(), bounds.getEndX()};
        final double[] ys = {bounds.getStartY(), bounds.getEndY()};
        final double[] zs = {bounds.getStartZ(), bounds.getEndZ()};
        for (double x : xs) {
            for (double y : ys) {
                for (double z : zs) {
                    final Point3 p = transform.transformPoint(new Point3DImpl(x, y, z));
                    box.addPoint(p.getX(), p.getY(), p.getZ());
                }
            }
        }
        return box;
    }

    /* **** plane maps **** */

    public static AffineMap translation(double dx, double dy) {
        return AffineMap.translation(dx, dy);
    }

    /**
     * Counterclockwise rotation about the origin by {@code radians}.
     */
    public static AffineMap rotation(double radians) {
        return AffineMap.rotation(Angle.ofRadians(radians));
    }

    /**
     * Uniform scaling of the plane.
     */
    public static AffineMap scale(double s) {
        return AffineMap.scaling(s, s);
    }
}
