/*
 * Constant point at infinity with every component zero. copy and getValue return this shared
 * instance, and the hash is computed once from four zeros.
 */
package unnamed;

import java.util.Objects;

final class IdealPoint extends AbstractTuple {
    final int hash = Objects.hash(0.0, 0.0, 0.0, 0.0);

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
        return 0;
    }

    @Override
    public boolean isAtInfinity() {
        return true;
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
