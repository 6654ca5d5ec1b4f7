package unnamed;

/**
 * Point3 that reads x, y and z from a homogeneous point on each call, without dividing by w.
 */
class PointView extends AbstractPoint3 {
    final HomogeneousPoint source;

    PointView(HomogeneousPoint source) {
        this.source = source;
    }

    @Override
    public double getZ() {
        return source.getZ();
    }

    @Override
    public double getX() {
        return source.getX();
    }

    @Override
    public double getY() {
        return source.getY();
    }
}
