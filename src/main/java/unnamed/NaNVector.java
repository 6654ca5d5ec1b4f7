package unnamed;

/**
 * Shared constant without meaningful information: every component reads as NaN.
 */
final class NaNVector extends AbstractVector2 {
    @Override public double getX() { return Double.NaN; }
    @Override public double getY() { return Double.NaN; }

    @Override
    public double get(Axis coord) {
        return Double.NaN;
    }

    @Override public Vector2 copy() {
        return this;
    }
}
