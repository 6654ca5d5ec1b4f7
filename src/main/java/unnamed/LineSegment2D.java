/*
 * Models a straight 2D segment between start and end as a parametric curve over the unit interval,
 * with t = 0 at start and t = 1 at end. Evaluation and range restriction go through pointAt3. The
 * first derivative is the constant segment vector and the second is the zero vector. Transforms
 * and reversal build new segments instead of changing this one, and the static projection helper
 * finds the segment point closest to a query point.
 */
package unnamed;

import de.torrino.geom.Bounds2D;
import de.torrino.geom.Segment;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;

import java.awt.Shape;
import java.util.Locale;

public class LineSegment2D extends LinearSegment implements ParametricCurve, Shape {
    /** The parameters of the two end points. */
    private static final DoubleSequence unitSamples = DoubleSequence.of(0.0, 1.0);
    /** The second derivative of a straight segment. */
    private static final EndpointSet<Vector2> unitDomain = EndpointSet.single(Vector2.ZERO);

    public LineSegment2D(Point2 start, Point2 end) {
        super(start, end);
    }

    @Override
    public ValueRange getDomain() {
        return ValueRange.UNIT;
    }

    @Override
    public DoubleSequence getParamList() {
        return unitSamples;
    }

    @Override
    public int getPointsPerSegment() {
        return 1;
    }

    public Point2 pointAt3(double t) {
        return Point2.interpolate(start, end, t);
    }

    @Override
    public EndpointSet<Vector2> derivativeAt(double t) {
        // Independent of t, because a line has the same tangent everywhere.
        return EndpointSet.single(getVector());
    }

    @Override
    public EndpointSet<Vector2> secondDerivativeAt(double t) {
        return unitDomain;
    }

    @Override
    public Dimension<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> getEvaluator() {
        return Dimension.NONRATIONAL_2D;
    }

    public Bounds2D getPathSegments() {
        return getBoundingBox2D();
    }

    @Override
    public Segment getBoundingBox3D() {
        return getPathSegments().toBounds3D();
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public LineSegment2D reverse() {
        // The reversed copy swaps the endpoints, so its t = 0 lies at this segment's end.
        return new DerivedLineSegment2D(this, end, start);
    }

    @Override
    public PersistentList<Point2> toPoints(Context viewContext) {
        // The view context is ignored; the two endpoints describe the segment exactly.
        return PersistentList.of(new Point2[]{start, end});
    }

    @Override
    public LineSegment2D transform(Transform transform) {
        return new LineSegment2D(
                transform.apply(start).toPoint2(),
                transform.apply(end).toPoint2()
        );
    }

    @Override
    public LineSegment2D transform(AffineMap affine) {
        return new LineSegment2D(
                affine.apply(start),
                affine.apply(end)
        );
    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "LineSegment2D(%s, %s)",
                start, end
        );
    }

    @Override
    public boolean isDegenerate() {
        return start.equals(end);
    }

    public ProjectionInfo<Point2, Vector2> projectPoint(Point2 point) {
        return projectPointOntoLine(start, end, point);
    }

    public static ProjectionInfo<Point2, Vector2> projectPointOntoLine(Point2 start, Point2 end, Point2 point) {
        // Vektor von Start zu Ende der Linie
        Vector2 seg = end.vectorTo(start);
        double segLengthSq = seg.lengthSquared();

        final double t;
        final Point2 foot;
        // A zero-length segment has no direction, so the projection falls back to t = 0 and the
        // start point, which avoids dividing by zero.
        if (segLengthSq == 0) {
            t = 0;
            foot = start;
        } else {
            Vector2 startToPoint = point.vectorTo(start);
            // The dot product divided by the squared length gives the raw line parameter, which
            // may fall outside the segment.
            double dot = seg.dot(startToPoint) / segLengthSq;

            // Parameter auf den gültigen Bereich beschränken
            t = ValueRange.UNIT.clamp(dot);

            // Because t was clamped (a raw value of 1.4 becomes 1, and -0.3 becomes 0), the foot
            // stays within the segment's parameter range.
            foot = start.add(seg.scale2(t));
        }

        Vector2 mindst = point.vectorTo(foot);
        // The result carries the squared distance from the query point to the foot, and the clamp
        // function lets callers limit later parameters the same way.
        return new ProjectionInfo<>(
                Dimension.NONRATIONAL_2D,
                point,
                t,
                foot,
                seg,
                mindst.lengthSquared(),
                EndpointSet.single(end.vectorTo(start)),
                unitDomain,
                ValueRange.UNIT::clamp
        );
    }

    @Override
    public ParametricCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> restrictRange(double start, double end) {
        // Equal bounds are accepted and give a zero-length segment.
        if (start>end) {
            throw new IllegalArgumentException(String.format("start has to be smaller than end, but %s > %s", start, end));
        }
        // The full range returns this instance unchanged instead of a copy.
        if (start==0 && end==1) {
            return this;
        }
        return new LineSegment2D(pointAt3(start), pointAt3(end));
    }

    public SurfaceCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> getCurve() {
        return Spline.fromEndpoints(start, end);
    }

    @Override
    public PolyCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> toNurbs(Epsilon epsilon) {
        // The epsilon is ignored because the spline through both endpoints is exact.
        return getCurve();
    }

    @Override
    public Shape toShape(Epsilon departure) {
        // The segment itself implements java.awt.Shape, so no approximation is built and departure
        // is unused.
        return this;
    }

    @Override
    public ProjectionInfo projectPoint(ControlPoint queryPoint) {
        // Only Point2 query points work; any other control point fails with a ClassCastException.
        return this.projectPoint((Point2) queryPoint);
    }

    @Override
    public Point2 pointAt(double t) {
        return pointAt3(t);
    }
}
