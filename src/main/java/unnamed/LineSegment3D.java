/*
 * Models a straight 3D segment as a curve over the unit parameter range, where pointAt
 * interpolates between the two stored endpoints. The derivatives do not depend on t, and bounding,
 * sampling and shape output rest on the endpoints alone. Transform, reverse and restrictRange
 * build new segments and leave this one unchanged.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Segment;
import de.torrino.geom.Shapes;

import java.awt.Shape;

/**
 * Straight segment in space from start (parameter 0) to end (parameter 1).
 */
public class LineSegment3D implements ParametricCurve<Point3, MutablePoint, Vector3, Point3, Vector3> {
    private final Point3 start;
    private final Point3 end;

    public LineSegment3D(Point3 start, Point3 end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public ValueRange getDomain() {
        return ValueRange.UNIT;
    }

    @Override
    public Point3 pointAt(double t) {
        return Point3.interpolate(start, end, t);
    }

    @Override
    public EndpointSet<Vector3> derivativeAt(double t) {
        // The result is the same for every t, because a straight segment has one tangent
        // everywhere: the difference of its two endpoints.
        return EndpointSet.single(end.vectorTo(start));
    }

    @Override
    public EndpointSet<Vector3> secondDerivativeAt(double t) {
        // This is zero because the first derivative never changes along the segment.
        return EndpointSet.single(Vector3.ZERO);
    }

    @Override
    public Dimension<Point3, MutablePoint, Vector3, Point3, Vector3> getEvaluator() {
        return Dimension.NONRATIONAL_3D;
    }

    @Override
    public DoubleSequence getParamList() {
        return DoubleSequence.of(0.0, 1.0);
    }

    @Override
    public int getPointsPerSegment() {
        return 1;
    }

    @Override
    public Segment getBoundingBox3D() {
        // The segment always lies inside the box spanned by its two endpoints.
        return new BoundingBox3D(start, end);
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public boolean isDegenerate() {
        return start.equals(end);
    }

    @Override
    public LineSegment3D transform(Transform transform) {
        return new LineSegment3D(transform.apply(start), transform.apply(end));
    }

    @Override
    public LineSegment3D reverse() {
        return new LineSegment3D(end, start);
    }

    @Override
    public LineSegment3D restrictRange(double from, double to) {
        // Equal bounds pass this check and give a segment whose endpoints coincide, which
        // isDegenerate then reports.
        if (from > to) {
            throw new IllegalArgumentException(String.format("start has to be smaller than end, but %s > %s", from, to));
        }
        return new LineSegment3D(pointAt(from), pointAt(to));
    }

    @Override
    public PersistentList<Point3> toPoints(Context context) {
        // The context is ignored, because the two endpoints describe a straight segment
        // completely.
        return PersistentList.of(start, end);
    }

    @Override
    public Shape toShape(Epsilon epsilon) {
        return Shapes.contourOf(toVectors(new Context(epsilon)));
    }

    /**
     * The foot of the perpendicular from the point, clamped to the segment: t is
     * (point - start) . (end - start) / |end - start|^2 within [0, 1].
     */
    @Override
    public ProjectionInfo<Point3, Vector3> projectPoint(Point3 point) {
        final Vector3 direction = end.vectorTo(start);
        final double lengthSquared = direction.dot(direction);
        // A zero-length segment gives t = 0 instead of dividing by zero. Clamping sends points
        // beyond an end to that end, e.g. start (0,0,0), end (2,0,0), point (3,1,0): 6 / 4 = 1.5,
        // clamped to 1.
        final double t = lengthSquared == 0 ? 0 : ValueRange.UNIT.clamp(point.vectorTo(start).dot(direction) / lengthSquared);
        return new ProjectionInfo<>(this, point, t);
    }
}
