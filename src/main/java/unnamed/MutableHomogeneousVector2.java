/*
 * Holds a mutable 2D homogeneous point (x, y, w) that can be filled from other points, changed per
 * Axis or in place, and scaled into a new instance. Cartesian inputs get w = 1, and w == 0 marks a
 * point at infinity.
 */
package unnamed;

/**
 * Mutable homogeneous 2D vector with components x, y and w.
 */
public class MutableHomogeneousVector2 extends ValueBase implements Accumulator, Cloneable {
    /**
     * Resolves to the HomogeneousPoint2 constructor, copying x, y and w from any HomogeneousPoint2.
     */
    public static final Copier<MutableHomogeneousVector2, HomogeneousPoint2> FACTORY = MutableHomogeneousVector2::new;
    public double x, y, w;
    public MutableHomogeneousVector2() {}

    public MutableHomogeneousVector2(double x, double y, double w) {
        this.x = x;
        this.y = y;
        this.w = w;
    }

    public MutableHomogeneousVector2(double x, double y) {
        // Defaults w to 1 so the pair is an ordinary Cartesian point.
        this(x, y, 1);
    }

    public MutableHomogeneousVector2(MutableHomogeneousVector2 mutableHomogeneousVector2) {
        this(mutableHomogeneousVector2.x, mutableHomogeneousVector2.y, mutableHomogeneousVector2.w);
    }

    public MutableHomogeneousVector2(HomogeneousPoint2 vector2) {
        this(vector2.getX(), vector2.getY(), vector2.getW());
    }

    public MutableHomogeneousVector2(Point2 vector2) {
        this(vector2.getX(), vector2.getY(), 1);
    }

    @Override
    public void setComponent(Axis coord, double val) {
        switch (coord) {
        case X: x = val; break;
        case Y: y = val; break;
        case W: w = val; break;
        // Z has no field here, so setting it fails rather than being dropped.
        default:
            throw new IllegalArgumentException("coordinate " + coord + " is not allowed!");
        }
    }

    @Override
    public void set(ControlPoint cps) {
        this.x = cps.get(Axis.X);
        this.y = cps.get(Axis.Y);
        // Z of the source is ignored; only X, Y and W are copied.
        this.w = cps.get(Axis.W);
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
    public double getW() {
        return w;
    }

    @Override
    public boolean isAtInfinity() {
        // Exact zero test: for example w = 1e-300 still counts as not at infinity.
        return this.w == 0.0;
    }

    public void addInPlace(HomogeneousPoint2 h2) {
        x += h2.getX();
        y += h2.getY();
        w += h2.getW();
    }

    public void add(double dx, double dy, double dw) {
        x += dx;
        y += dy;
        w += dw;
    }

    @Override
    public HomogeneousPoint2 scaled(double factor) {
        // Scales all three components, which leaves the Cartesian point x/w, y/w unchanged for any
        // nonzero factor; for example (2, 4, 2) scaled by 3 is (6, 12, 6), still (1, 2).
        return new MutableHomogeneousVector2(x * factor, y * factor, w * factor);
    }

    public void scaleInPlace(double factor) {
        x *= factor;
        y *= factor;
        w *= factor;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
