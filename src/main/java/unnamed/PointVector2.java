/*
 * Views a Point2 as a vector, reading its x and y live on each call; Point2.toVector creates it.
 */
package unnamed;

class PointVector2 extends AbstractVector2 {
    final Point2 point;

    PointVector2 (Point2 point) {
        this.point = point;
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
    public String toString () {
        return TransformFactory.toStringOf(this);
    }
}
