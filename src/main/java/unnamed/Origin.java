/*
 * Constant homogeneous origin (0,0,0|1). copy and getValue return this shared instance, and the
 * constructor computes the hash once from the same four components that the getters return.
 */
package unnamed;

import java.util.Objects;

final class Origin extends AbstractTuple {
    final int hash;

    Origin() {
        hash = Objects.hash(0.0, 0.0, 0.0, 1.0);
    }

    @Override
    public double getX() {
        return 0;
    }

    @Override
    public double getY() {
        return 0;
    }

    @Override
    public double getZ() {
        return 0;
    }

    @Override
    public double getW() {
        return 1;
    }

    @Override
    public boolean isAtInfinity() {
        return false;
    }

    @Override
    public HomogeneousPoint copy() {
        return this;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public Object getValue() {
        return copy();
    }
}
