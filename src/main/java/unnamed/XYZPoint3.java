/*
 * Stores fixed coordinates for Point3.of. The constructor takes z first, then x and y, and callers
 * must keep that order.
 */
package unnamed;

/**
 * Representation of a three-dimensional Point
 */
final class XYZPoint3 extends AbstractPoint3 {
    final double z;
    final double x;
    final double y;

    XYZPoint3 (double z, double x, double y) {
        this.z = z;
        this.x = x;
        this.y = y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
