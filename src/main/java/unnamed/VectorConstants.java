package unnamed;

/**
 * A 2D vector whose components are public and mutable, changed in place by its own operations.
 * It is a {@link Vector2}; copy() gives an immutable snapshot.
 */
public class VectorConstants extends AbstractVector2 implements Accumulator, Cloneable {
    /**
     * The shared immutable zero vector.
     */
    public static final Vector2 ZERO = Vector2.ZERO;

    public double x;
    public double y;

    /**
     * The zero vector.
     */
    public VectorConstants() {
    }

    public VectorConstants(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public VectorConstants(Coordinates2D c) {
        this(c.getX(), c.getY());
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
    public void set(ControlPoint p) {
        this.x = p.get(Axis.X);
        this.y = p.get(Axis.Y);
    }

    @Override
    public void setComponent(Axis coord, double value) {
        switch (coord) {
        case X: this.x = value; break;
        case Y: this.y = value; break;
        default:
            throw new IllegalArgumentException("coordinate " + coord + " is not allowed!");
        }
    }

    /**
     * Adds {@code v} in place; the inherited add(Vector2) returns a new vector instead.
     */
    public void add(Coordinates2D v) {
        addInPlace(v.getX(), v.getY());
    }

    public void addInPlace(double dx, double dy) {
        this.x += dx;
        this.y += dy;
    }

    public void scaleInPlace(double factor) {
        this.x *= factor;
        this.y *= factor;
    }

    /**
     * Scales to length 1 in place; a zero vector stays zero.
     */
    public void normalizeInPlace() {
        final double len = length();
        if (len != 0) {
            scaleInPlace(1 / len);
        }
    }

    /**
     * The left perpendicular (-y, x), e.g. (1,0) gives (0,1).
     */
    public Vector2 perpendicular() {
        return new FixedPoint(-y, x);
    }

    @Override
    public Vector2 copy() {
        return new FixedPoint(x, y);
    }

    @Override
    public boolean isFinite() {
        return PolynomialSolver.isFinite(x) && PolynomialSolver.isFinite(y);
    }

    @Override
    public VectorConstants clone() {
        try {
            return (VectorConstants) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
