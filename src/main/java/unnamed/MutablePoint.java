package unnamed;

/**
 * A 3D point whose coordinates are public and mutable.
 *
 * <p>It is a {@link Point3}, so it can be handed out wherever a point is read; copy() and
 * toPoint() give immutable snapshots. Equality and hash code follow the current coordinates, so
 * a point changed while stored in a hash set or map cannot be found again.</p>
 */
public class MutablePoint extends AbstractPoint3 implements Accumulator, Cloneable {
    public double x;
    public double y;
    public double z;

    /**
     * Weight left by a homogeneous transformation (the reciprocal of its w); 1 by default.
     */
    private double weight = 1.0;

    /**
     * A point at the origin.
     */
    public MutablePoint() {
    }

    public MutablePoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the coordinates of any 3D source.
     */
    public MutablePoint(Coordinates c) {
        this(c.getX(), c.getY(), c.getZ());
    }

    /**
     * Copies x and y of a 2D source; z is 0.
     */
    public MutablePoint(Coordinates2D c) {
        this(c.getX(), c.getY(), 0);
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

    /**
     * Reads x, y and z through get(Axis), so a 2D source gives z = 0.
     */
    @Override
    public void set(ControlPoint p) {
        this.x = p.get(Axis.X);
        this.y = p.get(Axis.Y);
        this.z = p.get(Axis.Z);
    }

    public void set(Coordinates c) {
        set(c.getX(), c.getY(), c.getZ());
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Same as set(Coordinates).
     */
    public void assign(Coordinates c) {
        set(c);
    }

    @Override
    public void setComponent(Axis coord, double value) {
        switch (coord) {
        case X: this.x = value; break;
        case Y: this.y = value; break;
        case Z: this.z = value; break;
        default:
            throw new IllegalArgumentException("coordinate " + coord + " is not allowed!");
        }
    }

    public void addInPlace(double dx, double dy, double dz) {
        this.x += dx;
        this.y += dy;
        this.z += dz;
    }

    public void addInPlace(Coordinates c) {
        addInPlace(c.getX(), c.getY(), c.getZ());
    }

    /**
     * Moves the point by the given offsets.
     */
    public void shift(double dx, double dy, double dz) {
        addInPlace(dx, dy, dz);
    }

    public void scaleInPlace(double factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * An immutable snapshot of the current coordinates.
     */
    public Point3 toPoint() {
        return new Point3DImpl(x, y, z);
    }

    public Point3 toPoint3() {
        return toPoint();
    }

    @Override
    public Point3 copy() {
        return toPoint();
    }

    @Override
    public boolean isFinite() {
        return PolynomialSolver.isFinite(x) && PolynomialSolver.isFinite(y) && PolynomialSolver.isFinite(z);
    }

    @Override
    public MutablePoint clone() {
        try {
            return (MutablePoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
