package unnamed;

/**
 * A Cartesian point seen as homogeneous point with w = 1. It reads x, y and z through the
 * wrapped point on every call; a 2D point reads as z = 0.
 */
class HomogeneousWrapper extends AbstractTuple {
    private final ControlPoint point;

    HomogeneousWrapper(Point3 point) {
        this.point = point;
    }

    HomogeneousWrapper(Point2 point) {
        this.point = point;
    }

    @Override
    public double getX() {
        return point.get(Axis.X);
    }

    @Override
    public double getY() {
        return point.get(Axis.Y);
    }

    @Override
    public double getZ() {
        return point.get(Axis.Z);
    }

    @Override
    public double getW() {
        return 1.0;
    }
}
