package unnamed;

/**
 * A 2D point whose coordinates are public and mutable.
 *
 * <p>It is a {@link Point2}, so it can be handed out wherever a point is read; copy() and
 * toPoint() give immutable snapshots. Equality, hash code and text come from MutablePoint2.</p>
 */
public class MutablePoint2Impl extends MutablePoint2 implements Point2, Cloneable {
    /**
     * A point at the origin.
     */
    public MutablePoint2Impl() {
    }

    public MutablePoint2Impl(double x, double y) {
        super(x, y);
    }

    /**
     * Copies x and y of any 2D or 3D source.
     */
    public MutablePoint2Impl(Coordinates2D c) {
        super(c);
    }

    /**
     * Copies x and y of an AWT point.
     */
    public MutablePoint2Impl(java.awt.geom.Point2D p) {
        super(p.getX(), p.getY());
    }

    public void setLocation(Coordinates2D c) {
        set(c.getX(), c.getY());
    }

    /**
     * Only X and Y can be set; any other axis throws.
     */
    @Override
    public void setComponent(Axis coord, double value) {
        setCoordinate(coord, value);
    }

    public void addInPlace(double dx, double dy) {
        this.x += dx;
        this.y += dy;
    }

    public void addInPlace(Coordinates2D c) {
        addInPlace(c.getX(), c.getY());
    }

    public void scaleInPlace(double factor) {
        this.x *= factor;
        this.y *= factor;
    }

    /**
     * A new point moved by {@code v}; this point stays unchanged.
     */
    public MutablePoint2Impl plus(Coordinates2D v) {
        return new MutablePoint2Impl(x + v.getX(), y + v.getY());
    }

    /**
     * A new point moved by minus {@code v}; this point stays unchanged.
     */
    public MutablePoint2Impl minus(Coordinates2D v) {
        return new MutablePoint2Impl(x - v.getX(), y - v.getY());
    }

    /**
     * The vector from {@code from} to this point, e.g. (3,5) from (1,1) is (2,4).
     */
    public VectorConstants vectorFrom(Coordinates2D from) {
        return new VectorConstants(x - from.getX(), y - from.getY());
    }

    /**
     * An immutable snapshot of the current coordinates.
     */
    public Point2 toPoint() {
        return new Point2Impl(x, y);
    }

    @Override
    public Point2 copy() {
        return toPoint();
    }

    @Override
    public MutablePoint2Impl clone() {
        try {
            return (MutablePoint2Impl) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
