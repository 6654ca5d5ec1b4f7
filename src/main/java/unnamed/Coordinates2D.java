/*
 * Defines a read-only X/Y view over a ControlPoint, with static helpers that implementers can call
 * from hashCode and equals, shared NaN and zero instances, and an equivalence delegating to
 * TransformFactory.
 */
package unnamed;

import java.util.Objects;

/**
 * Immutable 2D coordinate view.
 *
 */
public interface Coordinates2D extends ControlPoint {
    /** 
     * X coordinate.
     *
     * @return X coordinate
     */
    double getX();

    /**
     * Y coordinate.
     *
     * @return Y coordinate
     */
    double getY();

    default boolean isFinite() {
        // Only X and Y are checked here; the 3D and 4D subinterfaces override this to add their
        // extra components.
        return PolynomialSolver.isFinite(getX())
            && PolynomialSolver.isFinite(getY());
    }

    /** 
     * Pre-defined.
     */
    PersistentList<Axis> COORDS_XY = Axis.XY;

    Equivalence<Coordinates2D> HASHER = TransformFactory::equivalent;

    Coordinates2D INVALID = new InvalidVector2();
    Coordinates2D ZERO = new ZeroCoordinates2D();

    static int hashOf(Coordinates2D coordinates2D) {
        return Objects.hash(NumericUtil.canonicalDouble(coordinates2D.getX()), NumericUtil.canonicalDouble(coordinates2D.getY()));
    }

    static boolean equalsVector(Coordinates2D coordinates2D, Object obj) {
        if (coordinates2D == obj) {
            return true;
        }
        if (!(obj instanceof Coordinates2D)) {
            return false;
        }
        Coordinates2D other = (Coordinates2D) obj;
        // Compares only X and Y, so any other Coordinates2D, including a 3D one with a different
        // Z, counts as equal when X and Y match.
        return NumericUtil.equalWithNaN(coordinates2D.getX(), other.getX())
            && NumericUtil.equalWithNaN(coordinates2D.getY(), other.getY());
    }
}
