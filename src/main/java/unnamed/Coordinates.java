/*
 * Extends the 2D view with Z, so finiteness, hashing and equality cover three components, and
 * supplies shared all-NaN and all-zero instances and an equivalence delegating to
 * TransformFactory.
 */
package unnamed;

import java.util.Objects;

/**
 * Immutable 3D coordinate view.
 *
 */
public interface Coordinates extends Coordinates2D {
    /** 
     * Z coordinate.
     *
     * @return Z coordinate
     */
    double getZ();

    @Override
    default boolean isFinite() {
        // Overrides the 2D check so a NaN or infinite Z also makes the point non-finite.
        return PolynomialSolver.isFinite(getX())
            && PolynomialSolver.isFinite(getY())
            && PolynomialSolver.isFinite(getZ());
    }

    /** 
     * Pre-defined.
     */
    PersistentList<Axis> COORDS_XYZ = Axis.XYZ;

    Equivalence<Coordinates> HASHER2 = TransformFactory::equivalent;

    Coordinates INVALID2 = new InvalidVector3();
    Coordinates ZERO4 = new ZeroVector3();

    static int hashOf(Coordinates p) {
        // Hashes X, Y and Z after canonicalDouble, so Z takes part.
        return Objects.hash(NumericUtil.canonicalDouble(p.getX()), NumericUtil.canonicalDouble(p.getY()), NumericUtil.canonicalDouble(p.getZ()));
    }

    static boolean equalsVector(Coordinates p, Object obj) {
        if (p == obj) {
            return true;
        }
        if (!(obj instanceof Coordinates)) {
            return false;
        }
        Coordinates it = (Coordinates) obj;
        // Accepts any Coordinates implementation, not only the same class, so different classes
        // with equal X, Y and Z compare equal.
        return NumericUtil.equalWithNaN(p.getX(), it.getX())
            && NumericUtil.equalWithNaN(p.getY(), it.getY())
            && NumericUtil.equalWithNaN(p.getZ(), it.getZ());
    }
}
