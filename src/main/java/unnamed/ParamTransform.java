/*
 * A periodic transform with no period: wrap and shiftNear leave points unchanged, offsets are
 * plain vectors between two points, and segment intersection passes each segment as a start point
 * plus the vector between its endpoints.
 */
package unnamed;

import de.torrino.geom.GeometryUtil;
import de.torrino.geom.Intersection;

final class ParamTransform implements PeriodicTransform {
    @Override
    public Vector2 getOffset(Point2 p1, Point2 p2) {
        return p2.vectorTo(p1);
    }

    @Override
    public Intersection intersectSegments(Point2 a1, Point2 b1, Point2 a2, Point2 b2) {
        return GeometryUtil.intersectSegments(a1, b1.vectorTo(a1), a2, b2.vectorTo(a2));
    }

    @Override
    public Point2 wrap(Point2 p) {
        return p;
    }

    @Override
    public Point2 shiftNear(Point2 ref, Point2 input) {
        return ref;
    }

}
