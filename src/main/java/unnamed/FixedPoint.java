package unnamed;

/**
 * Immutable 2D vector with Cartesian components.
 */
public class FixedPoint extends AbstractVector2 {
    private final double x;
    private final double y;

    public FixedPoint (double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the components, so later changes of a mutable source do not show through.
     */
    public FixedPoint (Coordinates2D c) {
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
    public Vector2 copy () {
        return this;
    }
}
