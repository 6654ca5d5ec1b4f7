/*
 * Stands for a parameter singularity rather than a single position. getPosition always throws,
 * while getLocation answers with the singularity's center, so callers handling every point kind
 * should ask for the location. The border may be null at construction and is then refused on
 * request. Equality and hashing rest on the singularity alone.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.Objects;

class SingularityPoint extends SurfacePoint {
    private final Singularity singularity;
    private final Border border;

    SingularityPoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, double scale, Point3 spacing, Singularity singularity, Border border) {
        super(gridI, gridJ, surface, scale, spacing);
        this.singularity = singularity;
        this.border = border;
    }

    @Override
    public PointKind getKind() {
        return PointKind.Singularity;
    }

    @Override
    public boolean isSingularity() {
        return true;
    }

    @Override
    public Point2 getPosition() {
        // Callers must check isSingularity or use getLocation before asking for a position.
        throw new UnsupportedOperationException("No point for singularity!");
    }

    @Override
    public Point2 getLocation() {
        return singularity.getCenter();
    }

    @Override
    public Singularity getSingularity() {
        return singularity;
    }

    @Override
    public FlagSet<Side> getTags() {
        return Side.EMPTY;
    }

    @Override
    public Border getBorder() {
        if (border == null) {
            // A null border means none was given at construction; asking anyway raises
            // GeometryException rather than returning null.
            throw new GeometryException("Border requested on singularity which does not (yet) have one!");
        }
        return border;
    }

    @Override
    public String toString() {
        return String.format("{⊙:(%d.%d):%s|%s:%s}",
                getGridI(), getGridJ(),
                singularity.getType(), singularity.getIntervalU(), singularity.getIntervalV());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SingularityPoint that = (SingularityPoint) o;
        return singularity.equals(that.singularity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(singularity);
    }
}
