/*
 * The Point3.NAN instance: x, y and z read NaN, it reports itself not finite, it copies as itself,
 * and its 2D projection is Point2.NAN.
 */
package unnamed;

final class NaNPoint3 extends AbstractPoint3 {
    @Override public double getZ () { return Double.NaN; }
    @Override public double getX () { return Double.NaN; }
    @Override public double getY () { return Double.NaN; }

    @Override
    public Point2 toPoint2 () {
        return Point2.NAN;
    }

    @Override
    public boolean isFinite() { return false; }

    @Override
    public Point3 copy () { return this; }

    @Override
    public Object getValue() {
        return copy();
    }
}
