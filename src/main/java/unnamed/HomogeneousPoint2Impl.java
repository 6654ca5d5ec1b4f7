package unnamed;

/**
 * Immutable homogeneous 2D point (x, y, w).
 */
public class HomogeneousPoint2Impl extends ValueBase {
    private final double x;
    private final double y;
    private final double w;

    /**
     * Takes the homogeneous components as they are, without multiplying by w.
     */
    public HomogeneousPoint2Impl(double x, double y, double w) {
        this.x = x;
        this.y = y;
        this.w = w;
    }

    public HomogeneousPoint2Impl(HomogeneousPoint2 p) {
        this(p.getX(), p.getY(), p.getW());
    }

    /**
     * A Cartesian point with weight 1.
     */
    public HomogeneousPoint2Impl(Point2 p) {
        this(p.getX(), p.getY(), 1.0);
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getW() {
        return w;
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public HomogeneousPoint2 copy() {
        return this;
    }
}
