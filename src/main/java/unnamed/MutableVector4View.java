package unnamed;

/**
 * Read-only view of a mutable homogeneous point; changes of the point show through.
 */
class MutableVector4View extends AbstractTuple {
    private final Interval point;

    MutableVector4View(Interval point) {
        this.point = point;
    }

    @Override
    public double getX() {
        return point.x;
    }

    @Override
    public double getY() {
        return point.y;
    }

    @Override
    public double getZ() {
        return point.z;
    }

    @Override
    public double getW() {
        return point.w;
    }
}
