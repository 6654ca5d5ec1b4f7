/*
 * Treats the y parameter as periodic over the given range and leaves x as is. Offsets wrap only
 * the y difference, and wrap normalizes y into the range. Segment intersection unwraps both
 * segments across the seam, shifts A by one period when it lies more than half a period from B,
 * and then delegates to the identity mapper.
 */
package unnamed;

import de.torrino.geom.ValueRange;
import de.torrino.geom.Intersection;

class PeriodicY implements PeriodicTransform {
    private final ValueRange period;
    private final double periodLength;

    public PeriodicY(ValueRange period) {
        this.period = period;
        this.periodLength = period.getLength();
    }

    @Override
    public Vector2 getOffset(Point2 pointA, Point2 pointB) {
        Vector2 dba = pointB.vectorTo(pointA);
        return Vector2.of(dba.getX(), PeriodicTransform.wrapDelta(dba.getY(), periodLength));
    }

    @Override
    public Intersection intersectSegments(Point2 startA, Point2 endA, Point2 startB, Point2 endB) {
        LineSegment2D aa = PeriodicTransform.unwrapSegment(startA, endA, Axis.Y, periodLength);
        Point2 unwrappedStartA = aa.getStart();
        Point2 unwrappedEndA = aa.getEnd();
        LineSegment2D bb = PeriodicTransform.unwrapSegment(startB, endB, Axis.Y, periodLength);
        Point2 unwrappedStartB = bb.getStart();
        Point2 unwrappedEndB = bb.getEnd();

        double dy = unwrappedStartB.getY() - unwrappedEndA.getY();
        // After unwrapping, A and B can sit in neighboring period copies. If A ends at y 0.95 and
        // B starts at 0.05 with period 1, dy is -0.9, so A moves down by 1 to end at -0.05 next to
        // B.
        if (Math.abs(dy) > 0.5*periodLength) {
            Vector2 wrappingOffset = Vector2.of(0,(dy<0) ? -periodLength : periodLength);
            unwrappedStartA = unwrappedStartA.add(wrappingOffset);
            unwrappedEndA = unwrappedEndA.add(wrappingOffset);
        }

        return SurfaceRegionBuilder.identityMapper.intersectSegments(unwrappedStartA, unwrappedEndA, unwrappedStartB, unwrappedEndB);
    }

    @Override
    public Point2 wrap(Point2 point) {
        return point.withY(period.normalize(point.getY()));
    }
}
