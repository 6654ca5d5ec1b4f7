/*
 * Lifts a 2D point into 3D by pairing it with a fixed z; x and y are read from the wrapped point
 * on each call, so they follow it.
 */
package unnamed;

class ElevatedPoint3 extends AbstractPoint3 {
    final double z;
    final Point2 point;

    ElevatedPoint3(Point2 point, double z) {
        this.point = point;
        this.z = z;
    }

    @Override
    public double getZ () {
        return z;
    }

    @Override
    public double getX () {
        return point.getX();
    }

    @Override
    public double getY () {
        return point.getY();
    }

    @Override
    public Point2 toPoint2 () {
        return point;
    }
}
