/*
 * Holds a mutable homogeneous point (x, y, z, w) that is filled from other point types, read and
 * written per Axis, and converted by w. Arithmetic changes the fields in place, except scaled,
 * which returns a new Interval. A zero w marks a point at infinity: toCartesian then gives
 * Point3.NAN and toVector2 gives null, while toDirection succeeds only in that case.
 */
package unnamed;

/**
 * Mutable homogeneous 3D vector with components x, y, z and w.
 */
public class Interval extends AbstractTuple implements Accumulator, Cloneable {
    /**
     * Copier built from the HomogeneousPoint constructor, so each copy reads all four getters of
     * its source.
     */
    public static final Copier<Interval, HomogeneousPoint> FACTORY = Interval::new;
    public double x, y, z, w;

    public Interval() {
    }

    public Interval(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Interval(double x, double y, double z) {
        // Cartesian input gets w = 1, so toCartesian returns the same x, y and z.
        this(x, y, z, 1);
    }

    public Interval(HomogeneousPoint h3) {
        this(h3.getX(), h3.getY(), h3.getZ(), h3.getW());
    }

    public Interval(Interval h3) {
        this(h3.x, h3.y, h3.z, h3.w);
    }

    public Interval(MutableHomogeneousVector2 mutableHomogeneousVector2) {
        this(mutableHomogeneousVector2.x, mutableHomogeneousVector2.y, 0, mutableHomogeneousVector2.w);
    }

    public Interval(Point3 h3) {
        this(h3.getX(), h3.getY(), h3.getZ(), 1);
    }

    @Override
    public void setComponent(Axis coord, double val) {
        switch (coord) {
        case X: x = val; break;
        case Y: y = val; break;
        case Z: z = val; break;
        case W: w = val; break;
        // An axis outside the four cases is silently ignored, unlike get, which throws.
        default:
            break;
        }
    }

    @Override
    public void set(ControlPoint cps) {
        this.x = cps.get(Axis.X);
        this.y = cps.get(Axis.Y);
        this.z = cps.get(Axis.Z);
        this.w = cps.get(Axis.W);
    }

    public void set(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public double getW() {
        return w;
    }

    @Override
    public boolean isAtInfinity() {
        // Exact comparison: a tiny nonzero w is not treated as at infinity.
        return this.w == 0.0;
    }

    public Point3 toCartesian() {
        if (this.w != 0.0) {
            // Divides by w once and then multiplies; for example (2, 4, 6, 2) gives s = 0.5 and
            // the point (1, 2, 3).
            double s = 1.0 / this.w;
            return new Point3DImpl(x * s, y * s, z * s);
        }

        return Point3.NAN;
    }

    public Vector3 toDirection() {
        // Only a point at infinity (w == 0) has a direction; any other point yields
        // Vector3.INVALID.
        return this.w == 0.0
            ? new Point3DAlt(this.x, this.y, this.z)
            : Vector3.INVALID;
    }

    public MutablePoint toVector2() {
        if (this.w != 0.0) {
            double s = 1.0 / this.w;
            // Same division as toCartesian, but into a MutablePoint, with z/w passed as the third
            // argument.
            return new MutablePoint(this.x * s, this.y * s, this.z * s);
        }

        // Callers must handle null here, whereas toCartesian returns Point3.NAN for the same w ==
        // 0 case.
        return null;
    }

    public void add(HomogeneousPoint h2) {
        x += h2.getX();
        y += h2.getY();
        z += h2.getZ();
        w += h2.getW();
    }

    public void translate(double dx, double dy, double dz, double dw) {
        x += dx;
        y += dy;
        z += dz;
        this.w += dw;
    }

    public Interval scaled(double factor) {
        return new Interval(x * factor, y * factor, z * factor, this.w * factor);
    }

    public void scaleInPlace(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        this.w *= factor;
    }

    @Override
    public boolean isFinite() {
        // Besides all four components being finite, w must be nonzero, so a point at infinity such
        // as (1, 0, 0, 0) is not finite.
        return this.w != 0.0
            && PolynomialSolver.isFinite(this.x)
            && PolynomialSolver.isFinite(this.y)
            && PolynomialSolver.isFinite(this.z)
            && PolynomialSolver.isFinite(this.w)
            ;
    }

    @Override
    public Object clone() {
        try {
            // Cloneable is implemented, so this exception is not expected; it is rethrown as
            // InternalError.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public double get(Axis coord) {
        switch (coord) {
        case X:
            return x;
        case Y:
            return y;
        case Z:
            return z;
        case W:
            return w;
        default:
            throw new IllegalArgumentException("coord is invalid: " + coord);
        }
    }

    public HomogeneousPoint copy2() {
        return new MutableVector4View(this);
    }

    @Override
    public HomogeneousPoint copy() {
        return copy2();
    }
}
