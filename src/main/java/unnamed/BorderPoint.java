/*
 * Represents a surface point that lies on a region border. Both constructors pass the raw
 * parameter position and tags to SurfaceRegionBuilder.mapToBorder, then keep the border and mapped
 * position it returns along with whether the border is entered or left. Points sort by border,
 * then by that border's own position comparator, then by tag mask. Equality uses only type,
 * position and border identity. The neighbor node is assigned from outside after construction and
 * must be set before getNeighbors is called.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.Objects;

public class BorderPoint extends SurfacePoint implements Comparable {
    private final Point2 position;
    final FlagSet<Side> tags;
    final Border border;
    BorderPointType borderPointType;  // in/out
    transient ValueNode<BorderPoint> neighbors;

    BorderPoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, double scale, Point3 spacing, Point2 position, Boundary monoside1, Boundary monoside2, FlagSet<Side> tags, BorderPointType borderPointType) {
        super(gridI, gridJ, surface, scale, spacing);
        // The stored position is the one mapToBorder returns, not the argument, so two inputs that
        // map to the same spot on the border yield equal positions.
        Pair<Border, Point2> bp = SurfaceRegionBuilder.mapToBorder(position, tags, monoside1, monoside2);
        this.tags = tags;
        this.position = bp.second;
        this.border = bp.first;
        this.borderPointType = borderPointType;
    }

    BorderPoint(SurfacePoint basePoint, Point2 pointInside, Boundary monoside1, Boundary monoside2, FlagSet<Side> tags, BorderPointType bpType) {
        super(basePoint);
        Pair<Border, Point2> bp = SurfaceRegionBuilder.mapToBorder(pointInside, tags, monoside1, monoside2);
        this.tags = tags;
        this.position = bp.second;
        this.border = bp.first;
        this.borderPointType = bpType;
    }

    @Override
    public PointKind getKind() {
        return PointKind.Border;
    }

    @Override
    public boolean isBorderPoint() {
        return true;
    }

    @Override
    public boolean isNormal() {
        return false;
    }

    @Override
    public BorderPointType getBorderPointType() {
        return borderPointType;
    }

    @Override
    public Point2 getPosition() {
        return position;
    }

    @Override
    public Border getBorder() {
        return border;
    }

    @Override
    public FlagSet<Side> getTags() {
        return tags;
    }

    @Override
    public boolean isBoundary() {
        return true;
    }

    @Override
    public BorderPoint asBorderPoint() {
        return this;
    }

    public boolean isDoubled() {
        // True exactly when two Side flags are set in the mask; one or three set flags give false.
        return Integer.bitCount(tags.toMask().toInt())==2;
    }

    public ValueNode<BorderPoint> getNeighbors() {
        // Fails with a NullPointerException carrying "Called too early!" while the neighbors field
        // is still null.
        return Objects.requireNonNull(neighbors, "Called too early!");
    }

    /** Vergleich zweier Border-Punkte */
    public int compareBorderPoints(BorderPoint that) {
        // Border order decides first; position order along the border and then the integer tag
        // mask only break ties, so points at the same spot with different tags still get a fixed
        // order.
        int res = this.border.compareTo(that.getBorder());
        if (res==0) {
            res = this.border.comparator.compare(this.getPosition(), that.getPosition());
            if (res==0) {
                res = Integer.compare(this.getTags().toMask().toInt(), that.getTags().toMask().toInt());
            }
        }
        return res;
    }

    @Override
    public String toString() {
        return String.format("{✛:(%d.%d):%s:%s:%s}", getGridI(), getGridJ(), position, border, borderPointType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BorderPoint that = (BorderPoint) o;
        // The border is compared by reference, and grid indices and tags are left out, matching
        // the three values hashCode hashes.
        return borderPointType == that.borderPointType &&
                position.equals(that.position) &&
                border == that.border;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, border, borderPointType);
    }

    @Override
    public int compareTo(Object that) {
        // An argument that is not a BorderPoint fails the cast with a ClassCastException.
        return compareBorderPoints((BorderPoint) that);
    }
}
