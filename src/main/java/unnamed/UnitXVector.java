package unnamed;

/**
 * Shared constant (1, 0), the unit vector along x.
 */
final class UnitXVector extends AbstractVector2 {
    @Override public double getX() { return 1.0; }
    @Override public double getY() { return 0.0; }

    @Override public Vector2 copy() {
        return this;
    }
}
