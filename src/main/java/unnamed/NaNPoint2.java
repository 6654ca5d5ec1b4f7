/*
 * The shared Point2.NAN instance: every coordinate, including W, reads NaN, and arithmetic returns
 * the NaN constants without looking at its argument.
 */
package unnamed;

import java.util.Objects;

final class NaNPoint2 extends AbstractPoint2 {
    /**
     * Computed once per instance and returned by hashCode in place of the inherited
     * Coordinates2D.hashOf.
     */
    private final int hash = Objects.hash(Double.NaN, Double.NaN);

    @Override
    public double getX() {
        return Double.NaN;
    }

    @Override
    public double getY() {
        return Double.NaN;
    }

    @Override
    public Point2 add(Vector2 v) {
        return NAN;
    }

    @Override
    public Point2 add(double dx, double dy) {
        return NAN;
    }

    @Override
    public Point2 subtract(Vector2 v) {
        return NAN;
    }

    @Override
    public Point2 subtract(double dx, double dy) {
        return NAN;
    }

    @Override
    public Vector2 vectorTo(Point2 o) {
        return Vector2.NAN;
    }

    @Override
    public double get (Axis coord) { return Double.NaN; }

    /**
     * Holding no state, the instance serves as its own copy, and getValue relies on this.
     */
    @Override
    public Point2 copy () { return this; }

    @Override
    public Vector2 toVector () {return Vector2.NAN; }

    @Override
    public Point3 toPoint3 () {
        return Point3.NAN;
    }

    @Override
    public boolean isFinite() { return false; }

    @Override
    public int hashCode () {
        return hash;
    }

    @Override
    public Object getValue() {
        return copy();
    }
}
