package unnamed;

/**
 * Immutable homogeneous 3D point (x, y, z | w), holding the raw components.
 */
public class HomogeneousPointImpl extends AbstractTuple {
    private final double x;
    private final double y;
    private final double z;
    private final double w;

    /**
     * Takes the homogeneous components as they are, without multiplying by w.
     */
    public HomogeneousPointImpl(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public HomogeneousPointImpl(HomogeneousPoint p) {
        this(p.getX(), p.getY(), p.getZ(), p.getW());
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
    public double getZ() {
        return z;
    }

    @Override
    public double getW() {
        return w;
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public HomogeneousPoint copy() {
        return this;
    }
}
