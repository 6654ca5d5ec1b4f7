/*
 * Shows a Point3's x and y as a Point2, read live on each call; z is ignored.
 */
package unnamed;

class XYProjection extends AbstractPoint2 {
    final Point3 point;

    XYProjection (Point3 point) {
        this.point = point;
    }

    @Override
    public double getX () { return point.getX(); }

    @Override
    public double getY () { return point.getY(); }
}
