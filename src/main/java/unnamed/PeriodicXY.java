package unnamed;

import de.torrino.geom.ValueRange;
import de.torrino.geom.Intersection;

/**
 * Treats both parameters as periodic, each over its own range. getOffset wraps both differences,
 * and wrap normalizes both coordinates. intersectSegments runs the same unwrap-and-align pass
 * first along x and then along y, then calls the identity mapper. The y pass works on points the x
 * pass may already have moved.
 */
class PeriodicXY implements PeriodicTransform {
    private final ValueRange periodX;
    private final double periodLengthX;
    private final ValueRange periodY;
    private final double periodLengthY;

    public PeriodicXY(ValueRange period1, ValueRange period2) {
        this.periodX = period1;
        this.periodLengthX = period1.getLength();
        this.periodY = period2;
        this.periodLengthY = period2.getLength();
    }

    @Override
    public Vector2 getOffset(Point2 pointA, Point2 pointB) {
        Vector2 dba = pointB.vectorTo(pointA);
        return Vector2.of(PeriodicTransform.wrapDelta(dba.getX(), periodLengthX), PeriodicTransform.wrapDelta(dba.getY(), periodLengthY));
    }

    @Override
    public Intersection intersectSegments(Point2 startA, Point2 endA, Point2 startB, Point2 endB) {
        { // X
            LineSegment2D aa = PeriodicTransform.unwrapSegment(startA, endA, Axis.X, periodLengthX);
            startA = aa.getStart();
            endA = aa.getEnd();

            LineSegment2D bb = PeriodicTransform.unwrapSegment(startB, endB, Axis.X, periodLengthX);
            startB = bb.getStart();
            endB = bb.getEnd();

            double dx = startB.getX() - endA.getX();
            // Unlike PeriodicX, whichever segment lies higher is moved down by one period. If A
            // ends at x 0.1 and B starts at 0.9 with period 1, dx is 0.8, so B shifts to start at
            // -0.1; a negative dx moves A instead.
            if (Math.abs(dx) > 0.5 * periodLengthX) {
                Vector2 wrappingOffset = Vector2.of(periodLengthX, 0);
                if (dx > 0) {
                    startB = startB.subtract(wrappingOffset);
                    endB = endB.subtract(wrappingOffset);
                } else {
                    startA = startA.subtract(wrappingOffset);
                    endA = endA.subtract(wrappingOffset);
                }
            }
        }

        { // Y
            // Unwrapping along y takes the x-aligned points, so a segment shifted in x keeps that
            // shift.
            LineSegment2D aa = PeriodicTransform.unwrapSegment(startA, endA, Axis.Y, periodLengthY);
            startA = aa.getStart();
            endA = aa.getEnd();

            LineSegment2D bb = PeriodicTransform.unwrapSegment(startB, endB, Axis.Y, periodLengthY);
            startB = bb.getStart();
            endB = bb.getEnd();

            double dy = startB.getY() - endA.getY();
            // Same alignment rule as for x, applied to the y coordinate with the y period.
            if (Math.abs(dy) > 0.5 * periodLengthY) {
                Vector2 wrappingOffset = Vector2.of(0, periodLengthY);
                if (dy > 0) {
                    startB = startB.subtract(wrappingOffset);
                    endB = endB.subtract(wrappingOffset);
                } else {
                    startA = startA.subtract(wrappingOffset);
                    endA = endA.subtract(wrappingOffset);
                }
            }
        }

        return SurfaceRegionBuilder.identityMapper.intersectSegments(startA, endA, startB, endB);
    }

    @Override
    public Point2 wrap(Point2 point) {
        // Each coordinate is normalized into its own range independently.
        return Point2.of(
                periodX.normalize(point.getX()),
                periodY.normalize(point.getY())
        );
    }
}
