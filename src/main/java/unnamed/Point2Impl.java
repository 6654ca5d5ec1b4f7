package unnamed;

/**
 * Immutable 2D point with Cartesian coordinates.
 */
public class Point2Impl extends AbstractPoint2 {
    private final double x;
    private final double y;

    public Point2Impl (double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the coordinates, so later changes of a mutable source do not show through.
     */
    public Point2Impl (Coordinates2D c) {
        this(c.getX(), c.getY());
    }

    @Override
    public double getX () {
        return x;
    }

    @Override
    public double getY () {
        return y;
    }

    /**
     * Already immutable, so the instance itself serves as copy.
     */
    @Override
    public Point2 copy () {
        return this;
    }
}
