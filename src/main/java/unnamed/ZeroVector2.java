/*
 * The Vector2.ZERO instance holds no state, so copy returns this; it overrides each default with
 * the known zero result instead of computing it.
 */
package unnamed;

final class ZeroVector2 extends AbstractVector2 {
    @Override public double getX() { return 0.0; }
    @Override public double getY() { return 0.0; }

    @Override
    public boolean isFinite() { return true; }

    @Override public double length() { return 0.0; }
    @Override public double lengthSquared() { return 0.0; }

    @Override public Vector2 normalize() { return this; }
    /**
     * Returns itself for every s, including infinite or NaN, where the default formula would give
     * NaN because 0 times infinity is NaN.
     */
    @Override public Vector2 scale(double s) { return this; }
    @Override public Vector2 add(Vector2 v) { return v.copy(); }
    @Override public Vector2 add(double dx, double dy) { return new FixedPoint(dx, dy); }
    /**
     * Subtracting from zero yields the negation of v, delegated to v's own negate.
     */
    @Override public Vector2 subtract(Vector2 v) { return v.negate(); }
    @Override public Vector2 subtract(double dx, double dy) { return new FixedPoint(-dx, -dy);}
    @Override public double dot(Vector2 v) { return 0.0; }
    @Override public Vector2 scale2(double s) { return this; }
    @Override public Vector2 negate() { return this; }
    @Override public double cross(Vector2 v) { return 0.0; }
    @Override public double cross(double x, double y) { return 0.0; }

    @Override
    public double get(Axis coord) { return 0.0; }

    @Override public Vector2 copy() {
        return this;
    }

    @Override public Vector3 toHomogeneous() {
        return Vector3.ZERO;
    }

    @Override public Vector3 toHomogeneous(double w) {
        // A nonzero w gives (0,0,w) as a Point3DAlt; a w of 0 maps to the shared Vector3.ZERO.
        return w == 0 ? Vector3.ZERO : new Point3DAlt(0, 0, w);
    }

    @Override public boolean isZero() { return true; }

    @Override
    public Object getValue() {
        return copy();
    }
}
