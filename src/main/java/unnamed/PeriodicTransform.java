/*
 * Abstracts parameter periodicity for three tasks: wrapping points, measuring offsets, and
 * intersecting segments that may cross the seam. The static helpers do the per-axis arithmetic
 * shared by the X, Y and XY variants.
 */
package unnamed;

import de.torrino.geom.Intersection;

interface PeriodicTransform {
    Vector2 getOffset(Point2 pointA, Point2 pointB);
    Intersection intersectSegments(Point2 startA, Point2 endA, Point2 startB, Point2 endB);
    Point2 wrap(Point2 point);

    default Point2 shiftNear(Point2 refPoint, Point2 targetPoint) {
        // Moves the target by the offset getOffset returns for the pair, whose periodic components
        // are at most half a period.
        return targetPoint.subtract(getOffset(refPoint, targetPoint));
    }

    static double wrapDelta(double d, double period) {
        // Java's % keeps the sign of d, and remainders beyond half a period are moved by one
        // period: d = 0.9 with period 1 gives -0.1, and d = -0.7 gives 0.3.
        double m = d % period;
        if (Math.abs(m) > 0.5 * period) {
            return (m < 0) ? m + period : m - period;
        } else {
            return m;
        }
    }

    static LineSegment2D unwrapSegment(Point2 start, Point2 end, Axis axis, double period) {
        double dx = end.get(axis) - start.get(axis);
        // A jump of at least half a period means the segment crosses the seam, so one end is moved
        // down by a period: start x 0.9 to end x 0.1 with period 1 becomes -0.1 to 0.1.
        if (Math.abs(dx) >= 0.5 * period) {
            if (dx > 0) {
                return new LineSegment2D(start, end.withCoordinate(axis, end.get(axis)  - period));
            } else {
                return new LineSegment2D(start.withCoordinate(axis, start.get(axis) - period), end);
            }
        } else {
            return new LineSegment2D(start, end);
        }
    }
}
