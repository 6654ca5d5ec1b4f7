package de.torrino.geom;

import java.awt.geom.Rectangle2D;

import unnamed.Point2;
import unnamed.Vector2;

/**
 * Bounds in 2D, defined by a minimum and a maximum point.
 */
public interface Bounds2D {
    /**
     * Returns the lower, left point of this bounding rectangle
     *
     * @return a point
     */
    Point2 getMin();

    /**
     * Returns the x value of {@link #getMin()}.
     *
     * @return a value
     */
    default double getMinX() {
        return getMin().getX();
    }

    /**
     * Returns the y value of {@link #getMin()}.
     *
     * @return a value
     */
    default double getMinY() {
        return getMin().getY();
    }

    /**
     * Returns the upper, right point of this bounding rectangle
     *
     * @return a point
     */
    Point2 getMax();

    /**
     * Returns the x value of {@link #getMax()}.
     *
     * @return a value
     */
    default double getMaxX() {
        return getMax().getX();
    }

    /**
     * Returns the y value of {@link #getMax()}.
     *
     * @return a value
     */
    default double getMaxY() {
        return getMax().getY();
    }

    /**
     * The x coordinate of the center.
     *
     * @return a value
     */
    default double getCenterX() {
        // With bounds of -inf and +inf the sum is NaN.
        return 0.5 * (getMinX() + getMaxX());
    }

    /**
     * The y coordinate of the center.
     *
     * @return a value
     */
    default double getCenterY() {
        return 0.5  * (getMinY() + getMaxY());
    }

    /**
     * Returns whether these bounds are valid. This is false, for example, for {@link #EMPTY}.
     *
     * @return true if the bounds are valid
     */
    boolean isValid();

    /**
     * Gets the center point of these bounds.
     * @return the rectangle's center point
     */
    default Point2 getCenter() {
        return Shapes.midpoint(getMin(), getMax());
    }

    /**
     * Gets the total size of this "bounding range".
     *
     * @return a vector
     */
    default Vector2 getSize() {
        return getMax().vectorTo(getMin());
    }

    /**
     * Gets the radius of a circle that will enclose these bounds.
     *
     * @return a value
     * @see BoundingCircle2D
     */
    default double getRadius() {
        // Half the diagonal, independent of the diagonal's direction: a 6 by 8 box has diagonal 10
        // and radius 5.
        return 0.5 * getSize().length();
    }

    /**
     * Gets the x range.
     *
     * @return a range or {@link ValueRange#EMPTY ValueRange.EMPTY}
     */
    default ValueRange getXRange() {
        // Invalid bounds give EMPTY rather than letting getMin() throw.
        return isValid() ? new ClosedRange(getMin().getX(), getMax().getX()) : ValueRange.EMPTY;
    }

    /**
     * Gets the y range.
     *
     * @return a range or {@link ValueRange#EMPTY ValueRange.EMPTY}
     */
    default ValueRange getYRange() {
        return isValid() ? new ClosedRange(getMin().getY(), getMax().getY()) : ValueRange.EMPTY;
    }

    /**
     * Returns the larger of the two components of {@link #getSize()}.
     *
     * @return a value
     */
    default double getMaxSide() {
        final Vector2 size = getSize();
        return Math.max(size.getX(), size.getY());
    }

    /**
     * Returns the signed width. This is a handy shortcut for
     * <pre>getMax().x - getMin().x</pre>.
     *
     * @return a value
     */
    default double getWidth() {
        // Negative if max lies left of min.
        return getMax().getX() - getMin().getX();
    }

    /**
     * Returns the signed height. This is a handy shortcut for
     * <pre>getMax().y - getMin().y</pre>.
     *
     * @return a value
     */
    default double getHeight() {
        return getMax().getY() - getMin().getY();
    }

    /**
     * Converts this bounds object to a {@link Rectangle2D}.
     *
     * @return a newly created value
     */
    default Rectangle2D toRectangle2D() {
        final Point2 min = getMin();
        final Vector2 size = getSize();
        return new Rectangle2D.Double(
                min.getX(), min.getY(),
                size.getX(), size.getY());
    }

    /**
     * Returns an immutable copy of these bounds, or {@link #EMPTY} if they are invalid.
     *
     * @return an immutable {@code Bounds2D}
     */
    default Bounds2D toImmutable() {
        // Invalid bounds map to the shared EMPTY constant.
        return isValid() ? new ImmutableBounds2D(this) : EMPTY;
    }

    /**
     * Returns 3D bounds for the 2D range of the receiver with {@code z = 0}.
     *
     * @return a bounding line
     * @see #atHeight(double)
     */
    default Segment toBounds3D() {
        return atHeight(0.0);
    }

    /**
     * Clamp a point to this Bounds2D.
     *
     * @param point the point to clamp
     * @return a point in these bounds
     */
    default Point2 clamp(Point2 point) {
        final double x = point.getX();
        final double y = point.getY();
        // Each axis is clamped on its own: bounds [0,10] x [0,10] and point (12,5) give (10,5).
        final double newX = ValueRange.clamp(getMinX(), getMaxX(), x);
        final double newY = ValueRange.clamp(getMinY(), getMaxY(), y);
        // A point already inside is returned as the same instance; a new point is created only
        // when a coordinate changed.
        if (newX != x || newY != y) {
            return Point2.of(newX, newY);
        }
        return point;
    }

    /**
     * Returns 3D bounds of these 2D bounds at the given height.
     *
     * @param height the height
     * @return a data object
     * @see #atHeights(double, double)
     */
    default Segment atHeight(double height) {
        return atHeights(height, height);
    }

    /**
     * This returns a bounding line, which represents bounds in 3D that are a 2D bounding box
     * between two heights.
     *
     * @param height1 one height
     * @param height2 the other height
     * @return a bounding line
     */
    default Segment atHeights(final double height1, final double height2) {
        // The heights may be passed in either order: (5, 2) gives h1 = 2, h2 = 5 and a middle of
        // 3.5.
        final double h1 = Math.min(height1, height2);
        final double h2 = Math.max(height1, height2);
        return new SlicedSegment(this, h1, h2, 0.5 * (h1 + h2));
    }

    /**
     * Returns {@code true} if the two bounds intersect.
     *
     * @param other the object to check if it intersects with {@code this}
     * @return {@code true} if they intersect
     */
    default boolean intersects(final Bounds2D other) {
        // Invalid bounds never intersect anything, not even themselves.
        if (!isValid() || !other.isValid()) return false;
        final Point2 c1Min = this.getMin();
        final Point2 c1Max = this.getMax();
        final Point2 c2Min = other.getMin();
        final Point2 c2Max = other.getMax();
        // The comparisons are strict, so touching edges count as intersecting: [0,1] and [1,2]
        // intersect.
        return !(c1Min.getX() > c2Max.getX() || c1Max.getX() < c2Min.getX()
              || c1Min.getY() > c2Max.getY() || c1Max.getY() < c2Min.getY());
    }
    
    /**
     * Invalid bounds.
     */
    Bounds2D EMPTY = new InvalidBounds2();

    Bounds2D UNBOUNDED = new ZeroBounds2();

    /**
     * Converts two ranges to bounds. Unless both ranges return {@code true} from
     * {@link ValueRange#isDegenerate()}, {@link #EMPTY} is returned.
     *
     * @param xRangeSource x range
     * @param yRangeSource y range
     * @return the bounds
     */
    static Bounds2D fromRanges(final ValueRange xRangeSource, final ValueRange yRangeSource) {
        final boolean isValid = xRangeSource.isDegenerate() && yRangeSource.isDegenerate();
        return isValid ? new ImmutableBounds2D(
                xRangeSource.getMin(), yRangeSource.getMin(),
                xRangeSource.getMax(), yRangeSource.getMax()
        ) : EMPTY;
    }
}
