package unnamed;

/**
 * Shared constant for the unit vector along z: x and y are 0, get(Z) is 1.
 */
final class UnitZVector extends AbstractVector2 {
    @Override public double getX() { return 0.0; }
    @Override public double getY() { return 0.0; }

    /**
     * Reads 1 on the Z axis and 0 on every other one.
     */
    @Override
    public double get(Axis coord) {
        return coord == Axis.Z ? 1.0 : 0.0;
    }

    @Override public Vector2 copy() {
        return this;
    }
}
