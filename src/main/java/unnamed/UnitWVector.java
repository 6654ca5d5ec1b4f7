package unnamed;

/**
 * Shared constant for the homogeneous unit vector: x and y are 0, get(W) is 1.
 */
final class UnitWVector extends AbstractVector2 {
    @Override public double getX() { return 0.0; }
    @Override public double getY() { return 0.0; }

    /**
     * Reads 1 on the W axis and 0 on every other one.
     */
    @Override
    public double get(Axis coord) {
        return coord == Axis.W ? 1.0 : 0.0;
    }

    @Override public Vector2 copy() {
        return this;
    }
}
