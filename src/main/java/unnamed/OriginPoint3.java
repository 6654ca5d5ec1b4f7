/*
 * The Point3.ORIGIN instance: x, y and z read 0.0, copy returns this, and toPoint2 maps to
 * Point2.ORIGIN; get keeps the default, so W reads 1.
 */
package unnamed;

final class OriginPoint3 extends AbstractPoint3 {
    @Override public double getZ () { return 0.0; }
    @Override public double getX () { return 0.0; }
    @Override public double getY () { return 0.0; }

    @Override
    public Point2 toPoint2 () {
        return Point2.ORIGIN;
    }

    @Override
    public boolean isFinite() { return true; }

    @Override
    public Point3 copy () {return this;}

    @Override
    public Object getValue() {
        return copy();
    }
}
