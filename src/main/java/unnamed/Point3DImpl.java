package unnamed;

/**
 * Immutable 3D point with Cartesian coordinates.
 */
public class Point3DImpl extends AbstractPoint3 {
    private final double x;
    private final double y;
    private final double z;

    public Point3DImpl (double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the coordinates, so later changes of a mutable source do not show through.
     */
    public Point3DImpl (Coordinates c) {
        this(c.getX(), c.getY(), c.getZ());
    }

    /**
     * The 2D point lifted to the given z.
     */
    public Point3DImpl (Coordinates2D xy, double z) {
        this(xy.getX(), xy.getY(), z);
    }

    @Override
    public double getX () {
        return x;
    }

    @Override
    public double getY () {
        return y;
    }

    @Override
    public double getZ () {
        return z;
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public Point3 copy () {
        return this;
    }
}
