/*
 * Defines 3D points whose default arithmetic builds new Point3DImpl results, plus distance helpers
 * and static factory, interpolation, equality and formatting that AbstractPoint3 uses. get treats
 * a point as homogeneous, with W fixed at 1.
 */
package unnamed;

/**
 * Represents 3-dimensional points.
 *
 */
public interface Point3 extends Coordinates, Unwrappable {
    /**
     * A point without any meaningful information, e.g., if some computation resulted in some error.
     */
    Point3 NAN = new NaNPoint3();

    /**
     * The point at the origin.
     */
    Point3 ORIGIN = new OriginPoint3();

    Copier<Point3, Point3> COPY_FUNCTION = Point3::copy;

    /**
     * Reads COPY_FUNCTION while the interface initializes, so it must stay declared after it; a
     * forward reference by simple name would not compile.
     */
    HashingStrategy<Point3> MIDPOINT_OPS = new HashingStrategy<>(Coordinates::hashOf, Coordinates::equalsVector, COPY_FUNCTION);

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
            // W reads 1 for points, whereas Vector2.get gives 0 for W.
            return 1;
        default:
            throw new IllegalArgumentException("coord is invalid: " + coord);
        }
    }

    default Point3 add (Vector3 v) {
        return add(v.getX(), v.getY(), v.getZ());
    }

    default Point3 add (double dx, double dy, double dz) {
        return new Point3DImpl(getX() + dx, getY() + dy, getZ() + dz);
    }

    default Point3 subtract (Vector3 v) {
        return subtract(v.getX(), v.getY(), v.getZ());
    }

    default Point3 subtract (double dx, double dy, double dz) {
        return new Point3DImpl(getX() - dx, getY() - dy, getZ() - dz);
    }

    default Vector3 vectorTo (Point3 o) {
        // The result is this minus o: for this at (3,0,0) and o at (1,0,0) it is (2,0,0).
        return new Point3DAlt(getX() - o.getX(), getY() - o.getY(), getZ() - o.getZ());
    }

    default Point3 copy () {
        return new Point3DImpl(this);
    }

    default Point2 toPoint2 () {
        // Returns a view, not a snapshot: XYProjection reads this point's x and y on each call and
        // drops z.
        return new XYProjection(this);
    }

    default Point3 withCoordinate (Axis coord, double value) {
        // When the axis already holds the value, as judged by NumericUtil.equalWithNaN, a copy is
        // returned before the switch; only otherwise can an axis outside X, Y and Z reach the
        // exception.
        if (NumericUtil.equalWithNaN(get(coord), value)) return copy();
        switch (coord) {
            case X: return new Point3DImpl(value, getY(), getZ());
            case Y: return new Point3DImpl(getX(), value, getZ());
            case Z: return new Point3DImpl(getX(), getY(), value);
            default: throw new IllegalArgumentException(String.format("Setting of coordinate %s is not allowed!", coord));
        }
    }

    default Point3 withX (double value) {
        // Unlike withCoordinate, an unchanged value returns this rather than a copy.
        if (NumericUtil.equalWithNaN(value, getX())) return this;
        return of(value, getY(), getZ());
    }

    default Point3 withZ (double value) {
        if (NumericUtil.equalWithNaN(value, getZ())) return this;
        return of(getX(), getY(), value);
    }

    default double distance(Point3 o) {
        return Math.sqrt(squaredDistance(o));
    }

    default double squaredDistance(Point3 o) {
        return PolynomialSolver.square(o.getX()-getX()) + PolynomialSolver.square(o.getY()-getY()) + PolynomialSolver.square(o.getZ()-getZ());
    }

    default double squaredDistanceTo(double x, double y, double z) {
        return PolynomialSolver.square(x-getX()) + PolynomialSolver.square(y-getY()) + PolynomialSolver.square(z-getZ());
    }

    default double squaredDistanceTo(Point3 o) {
        return squaredDistanceTo(o.getX(), o.getY(), o.getZ());
    }

    default double distanceTo(Point3 o) {
        return Math.sqrt(squaredDistanceTo(o));
    }

    static Point3 of (double x, double y, double z) {
        // XYZPoint3 takes z first, so the arguments are passed as (z, x, y) to match its
        // constructor.
        return new XYZPoint3(z, x, y);
    }

    static Point3 interpolate (Point3 from, Point3 to, double part) {
        // Parts 0 and 1 return copies of the endpoints exactly; otherwise each axis is
        // (1-part)*from + part*to, so from x=0 to x=4 at part 0.25 gives x=1, and parts outside
        // 0..1 extrapolate.
        if (part == 0) return from.copy();
        if (part == 1) return to.copy();

        double oneMinus = 1 - part;
        return of(
            oneMinus * from.getX() + part * to.getX(),
            oneMinus * from.getY() + part * to.getY(),
            oneMinus * from.getZ() + part * to.getZ()
        );
    }

    static boolean pointEquals (Point3 thiz, Object obj) {
        if (thiz == obj) return true;
        // The instanceof check rejects null and non-Point3 objects; any two Point3 implementations
        // compare by coordinates alone.
        if (!(obj instanceof Point3)) return false;
        Point3 other = (Point3) obj;
        return NumericUtil.equalWithNaN(thiz.getX(), other.getX())
            && NumericUtil.equalWithNaN(thiz.getY(), other.getY())
            && NumericUtil.equalWithNaN(thiz.getZ(), other.getZ());
    }

    static String formatPoint (Point3 thiz) {
        return "[" + thiz.getX() + ',' + thiz.getY() + ',' + thiz.getZ() + ']';
    }

    @Override
    default Object getValue() {
        return copy();
    }
}
