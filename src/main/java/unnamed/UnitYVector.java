package unnamed;

/**
 * Shared constant (0, 1), the unit vector along y.
 */
final class UnitYVector extends AbstractVector2 {
    @Override public double getX() { return 0.0; }
    @Override public double getY() { return 1.0; }

    @Override public Vector2 copy() {
        return this;
    }
}
