/*
 * Treats the x parameter as periodic over the given range and leaves y as is. Offsets wrap only
 * the x difference, and wrap normalizes x into the range. Segment intersection unwraps both
 * segments across the seam, shifts A by one period when it lies more than half a period from B,
 * and then delegates to the identity mapper.
 */
package unnamed;

import de.torrino.geom.ValueRange;
import de.torrino.geom.Intersection;

class PeriodicX implements PeriodicTransform {
    private final ValueRange period;
    private final double periodLength;

    public PeriodicX(ValueRange period) {
        this.period = period;
        this.periodLength = period.getLength();
    }

    @Override
    public Vector2 getOffset(Point2 pointA, Point2 pointB) {
        Vector2 dba = pointB.vectorTo(pointA);
        return Vector2.of(PeriodicTransform.wrapDelta(dba.getX(), periodLength), dba.getY());
    }

    @Override
    public Intersection intersectSegments(Point2 startA, Point2 endA, Point2 startB, Point2 endB) {
        LineSegment2D aa = PeriodicTransform.unwrapSegment(startA, endA, Axis.X, periodLength);
        Point2 unwrappedStartA = aa.getStart();
        Point2 unwrappedEndA = aa.getEnd();
        LineSegment2D bb = PeriodicTransform.unwrapSegment(startB, endB, Axis.X, periodLength);
        Point2 unwrappedStartB = bb.getStart();
        Point2 unwrappedEndB = bb.getEnd();

        double dx = unwrappedStartB.getX() - unwrappedEndA.getX();
        // After unwrapping, A and B can sit in neighboring period copies. If A ends at x 0.95 and
        // B starts at 0.05 with period 1, dx is -0.9, so A moves down by 1 to end at -0.05 next to
        // B.
        if (Math.abs(dx) > 0.5*periodLength) {
            Vector2 wrappingOffset = Vector2.of((dx<0) ? -periodLength : periodLength, 0);
            unwrappedStartA = unwrappedStartA.add(wrappingOffset);
            unwrappedEndA = unwrappedEndA.add(wrappingOffset);
        }

        return SurfaceRegionBuilder.identityMapper.intersectSegments(unwrappedStartA, unwrappedEndA, unwrappedStartB, unwrappedEndB);
    }

    @Override
    public Point2 wrap(Point2 point) {
        return point.withX(period.normalize(point.getX()));
    }
}
