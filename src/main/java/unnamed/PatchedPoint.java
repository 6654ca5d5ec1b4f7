/*
 * Represents a grid point placed on a patch, carrying the 2D pattern curve it belongs to and its
 * position. Unlike the other point kinds, the spacing passed to the base class is computed from
 * the surface via vectorAt(scale) rather than given. Equality and hashing use pattern and position
 * only, ignoring grid indices and surface.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.Objects;

class PatchedPoint extends SurfacePoint {
    final ParametricCurve<?, ?, ?, Point2, Vector2> pattern;
    final Point2 position;

    PatchedPoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, ParametricCurve<?, ?, ?, Point2, Vector2> pattern, double scale, Point2 point) {
        // The spacing is evaluated here during construction, so the surface must already be usable
        // at this point.
        super(gridI, gridJ, surface, scale, surface.vectorAt(scale));
        this.pattern = pattern;
        this.position = point;
    }

    @Override
    public PointKind getKind() {
        return PointKind.Patched;
    }

    @Override
    public Point2 getPosition() {
        return position;
    }

    @Override
    public FlagSet<Side> getTags() {
        return Side.EMPTY;
    }

    @Override
    public boolean isPatched() {
        return true;
    }

    @Override
    public String toString() {
        return String.format("{~:(%d.%d):%s}", getGridI(), getGridJ(), position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof here, unlike getClass in NormalPoint, also admits subclasses as equal.
        if (!(o instanceof PatchedPoint)) return false;
        PatchedPoint that = (PatchedPoint) o;
        return pattern.equals(that.pattern) &&
                position.equals(that.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, position);
    }
}
