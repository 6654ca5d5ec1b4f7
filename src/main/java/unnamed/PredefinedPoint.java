/*
 * A point predefined by a trim segment: the segment's curve becomes the base surface, and its
 * pattern curve is kept for equality. Equality and hashing use pattern and position only, so grid
 * indices, scale and spacing do not distinguish points.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.Objects;

/** Ein Punkt, der von einem Segment vordefiniert wurde. */
class PredefinedPoint extends SurfacePoint {
    private final ParametricCurve<?, ?, ?, Point2, Vector2> pattern;
    private final Point2 position;

    public PredefinedPoint(int gridI, int gridJ, TrimSegment segment, double scale, Point3 spacing, Point2 point) {
        super(gridI, gridJ, segment.getCurve(), scale, spacing);
        // A segment without a pattern fails here with a NullPointerException, so equals and
        // hashCode can rely on a non-null pattern.
        this.pattern = Objects.requireNonNull(segment.getPattern());
        this.position = point;
    }

    @Override
    public PointKind getKind() {
        return PointKind.Predefined;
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
        return String.format("{@:(%d.%d):%s}", getGridI(), getGridJ(), position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PredefinedPoint)) return false;
        PredefinedPoint that = (PredefinedPoint) o;
        return pattern.equals(that.pattern) &&
                position.equals(that.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, position);
    }
}
