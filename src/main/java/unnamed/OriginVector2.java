/*
 * Represents the fixed homogeneous origin (0, 0, 1); since it never changes, copy returns the same
 * instance and the hash is computed once from those three values.
 */
package unnamed;

import java.util.Objects;

final class OriginVector2 extends ValueBase {
    final int HASH = Objects.hash(0., 0., 1.);

    OriginVector2() {}

    @Override
    public double getX() {
        return 0.0d;
    }

    @Override
    public double getY() {
        return 0.0d;
    }

    @Override
    public double getW() {
        return 1.0d;
    }

    @Override
    public boolean isAtInfinity() {
        return false;
    }

    @Override
    public HomogeneousPoint2 copy() {
        return this;
    }

    @Override
    public int hashCode() {
        return HASH;
    }
}
