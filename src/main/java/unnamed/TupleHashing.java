/*
 * Adds a homogeneous W to the 3D view and supplies matching defaults: per-axis access, a
 * four-component finiteness check, static hash and equality helpers for implementers, and shared
 * NaN and zero instances.
 */
package unnamed;

import java.util.Objects;

/**
 * Immutable homogeneous 4D coordinate view.
 *
 * <p>Adds a homogeneous scale component ({@code W}) to 3D vectors.</p>
 *
 */
public interface TupleHashing extends Coordinates {
    /**
     * Gets the homogeneous scale component.
     *
     * @return W component
     */
    double getW();

    @Override
    default boolean isFinite() {
        // Only checks that each component is a finite number; it does not reject w == 0, so (1, 0,
        // 0, 0) passes.
        return PolynomialSolver.isFinite(getX())
            && PolynomialSolver.isFinite(getY())
            && PolynomialSolver.isFinite(getZ())
            && PolynomialSolver.isFinite(getW());
    }

    @Override
    default double get(Axis coord) {
        // Maps each Axis to its getter, so implementers only need the four getters.
        switch (coord) {
        case X: return getX();
        case Y: return getY();
        case Z: return getZ();
        case W: return getW();
        default:
            throw new IllegalArgumentException("Unexpected coordinate " + coord);
        }
    }

    /**
     * Pre-defined.
     */
    PersistentList<Axis> COORDS_XYZW = Axis.ALL_AXES;

    Equivalence<TupleHashing> HASHER3 = TransformFactory::equivalent;

    TupleHashing INVALID3 = new InvalidVector4();
    TupleHashing ZERO5 = new ZeroVector4();

    static int hashOf(TupleHashing p) {
        // Includes W in the hash alongside X, Y and Z, each canonicalized first.
        return Objects.hash(NumericUtil.canonicalDouble(p.getX()), NumericUtil.canonicalDouble(p.getY()), NumericUtil.canonicalDouble(p.getZ()), NumericUtil.canonicalDouble(p.getW()));
    }

    static boolean equalsVector(TupleHashing p, Object obj) {
        if (p == obj) {
            return true;
        }
        if (!(obj instanceof TupleHashing)) {
            return false;
        }
        TupleHashing it = (TupleHashing) obj;
        // Compares raw components, so scaled forms of one Cartesian point such as (1, 2, 3, 1) and
        // (2, 4, 6, 2) are not equal.
        return NumericUtil.equalWithNaN(p.getX(), it.getX())
            && NumericUtil.equalWithNaN(p.getY(), it.getY())
            && NumericUtil.equalWithNaN(p.getZ(), it.getZ())
            && NumericUtil.equalWithNaN(p.getW(), it.getW());
    }
}
