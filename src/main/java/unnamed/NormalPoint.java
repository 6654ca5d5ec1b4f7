/*
 * Holds a grid point whose parameter position lies inside a patch and that carries no side tags.
 * The constructors copy the given position, and the x/y constructor builds a fresh one. Equality
 * combines grid indices and position and leaves out surface, scale and spacing.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.Objects;

/**
 * Ein Punkt, dessen Parameterwert im Inneren einer Patch liegt.
 */
class NormalPoint extends SurfacePoint {
    private final Point2 position;

    NormalPoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, double scale, Point3 spacing, double x, double y) {
        super(gridI, gridJ, surface, scale, spacing);
        position = Point2.of(x, y);
    }

    NormalPoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, double scale, Point3 spacing, Point2 position) {
        super(gridI, gridJ, surface, scale, spacing);
        // Copied so the caller can keep modifying its own Point2 without moving this point.
        this.position = position.copy();
    }

    NormalPoint(SurfacePoint basePoint, Point2 position) {
        super(basePoint);
        this.position = position.copy();
    }

    @Override
    public PointKind getKind() {
        return PointKind.Normal;
    }

    @Override
    public boolean isNormal() {
        return true;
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
    public String toString() {
        return String.format("{·:(%d.%d):%s}", getGridI(), getGridJ(), position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NormalPoint that = (NormalPoint) o;
        // Two points at the same position but in different grid cells stay distinct.
        return gridI == that.gridI &&
                gridJ == that.gridJ &&
                position.equals(that.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gridI, gridJ, position);
    }

}
