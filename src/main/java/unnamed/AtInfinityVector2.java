package unnamed;

/**
 * Shared constant (0, 0 | 0): all components zero, so it is at infinity. copy returns this
 * instance.
 */
final class AtInfinityVector2 extends ValueBase {
    @Override
    public double getX() {
        return 0;
    }

    @Override
    public double getY() {
        return 0;
    }

    @Override
    public double getW() {
        return 0;
    }

    @Override
    public HomogeneousPoint2 copy() {
        return this;
    }
}
