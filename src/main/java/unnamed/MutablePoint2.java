/*
 * Holds an x,y pair in public fields that callers and the set, translate, subtractInPlace and
 * scale methods change in place, unlike the immutable Point2 values. The translate and subtract
 * overloads taking a Coordinates2D forward to the final versions on doubles, so overriding them
 * still ends in the same field updates. Equality and hashing both run each coordinate through
 * NumericUtil and must stay in step.
 */
package unnamed;

import java.util.Objects;

public abstract class MutablePoint2 implements Coordinates2D, Accumulator {
    public double x;
    public double y;

    protected MutablePoint2 () {}

    protected MutablePoint2 (double x, double y) {
        this.x = x;
        this.y = y;
    }

    protected MutablePoint2 (MutablePoint2 p) {
        this.x = p.x;
        this.y = p.y;
    }

    protected MutablePoint2 (Coordinates2D h) {
        this.x = h.getX();
        this.y = h.getY();
    }

    @Override
    public double getX () {
        return this.x;
    }

    @Override
    public double getY () {
        return this.y;
    }

    @Override
    public void set (ControlPoint pt) {
        // Reads through the ControlPoint's get by axis; only X and Y are copied, and any other
        // axis it holds is dropped.
        this.x = pt.get(Axis.X);
        this.y = pt.get(Axis.Y);
    }

    public final void set (Coordinates2D h) {
        this.x = h.getX();
        this.y = h.getY();
    }

    public final void set (MutablePoint2 p) {
        this.x = p.x;
        this.y = p.y;
    }

    public final void set (double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final void translate (double x, double y) {
        this.x += x;
        this.y += y;
    }

    public void translate (Coordinates2D v) {
        this.translate(v.getX(), v.getY());
    }

    public final void subtractInPlace (double x, double y) {
        this.x -= x;
        this.y -= y;
    }

    public void subtract (Coordinates2D v) {
        this.subtractInPlace(v.getX(), v.getY());
    }

    public final void scale (double x) {
        // A factor of exactly 1 leaves both fields untouched; any other factor, including 0 or
        // NaN, multiplies both.
        if (x != 1) {
            this.x *= x;
            this.y *= x;
        }
    }

    @Override
    public boolean isFinite() {
        return PolynomialSolver.isFinite(x) && PolynomialSolver.isFinite(y);
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        // An object that is not a MutablePoint2 is never equal, whatever coordinates it reports.
        if (!(obj instanceof MutablePoint2)) return false;
        final MutablePoint2 other = (MutablePoint2) obj;
        return NumericUtil.equalWithNaN(this.x, other.x) && NumericUtil.equalWithNaN(this.y, other.y);
    }

    @Override
    public int hashCode () {
        return Objects.hash(NumericUtil.canonicalDouble(this.x), NumericUtil.canonicalDouble(this.y));
    }

    @Override
    public String toString () {
        return x + "," + y;
    }

    @Override
    public void setCoordinate(final Axis coordinate, final double value) {
        // Only X and Y can be written; every other axis throws IllegalArgumentException and leaves
        // both fields unchanged.
        switch (coordinate) {
            case X:
                this.x = value;
                break;
            case Y:
                this.y = value;
                break;
            default:
                throw new IllegalArgumentException("coordinate " + coordinate + " is not allowed!");
        }
    }
}
