package unnamed;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import java.awt.geom.PathIterator;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * A cubic Bezier segment traversed from a start {@link Point2} to
 * an end {@link Point2} using the given two control points.
 */
public class CubicSegment extends AbstractCachedCurve {
    public CubicSegment(Point2 start, Point2 control1, Point2 control2, Point2 end) {
        this.start = start.copy();
        this.control1 = control1.copy();
        this.control2 = control2.copy();
        this.end = end.copy();

        // These vectors are built once so that intersectLine can form its polynomial coefficients
        // without converting the points on every call.
        startVector = this.start.toVector();
        control1Vector = this.control1.toVector();
        control2Vector = this.control2.toVector();
        endVector = this.end.toVector();
    }

    public CubicSegment(Point2 start, double... coordinates) {
        // Six values are needed, as x/y pairs for control point #1, control point #2 and the end.
        // This is the layout copyControlPoints writes. Values past index 5 are ignored, and fewer
        // than six throw.
        if (coordinates.length>=6)
        {
            this.start = start.copy();
            control1 = new Point2Impl(coordinates[0], coordinates[1]);
            control2 = new Point2Impl(coordinates[2], coordinates[3]);
            end = new Point2Impl(coordinates[4], coordinates[5]);

            startVector = this.start.toVector();
            control1Vector = control1.toVector();
            control2Vector = control2.toVector();
            endVector = end.toVector();
        }
        else
        {
            throw new IllegalArgumentException(String.format("Need at least 6 additional coordinates, but got %d!", coordinates.length));
        }
    }

    @Override
    public SegmentType getType() {
        return SegmentType.Cubic;
    }

    @Override
    public void accept(SegmentVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public Point2 getStart() {
        return start;
    }

    @Override
    public Point2 getEnd() {
        return end;
    }

    @Override
    public Point2 pointAt(double t) {
        return bezierPoint(t, start, control1, control2, end);
    }

    /**
     * Computes an intermediate point on a cubic Bézier curve given the four specifying
     * control points.
     * @param t Relative time between 0 (start point) and 1 (end point)
     * @param p0 Start point
     * @param p1 Control point #1
     * @param p2 Control point #2
     * @param p3 End point
     * @return Point at time t on the curve
     */
    public static Point2 bezierPoint(double t, Point2 p0, Point2 p1, Point2 p2, Point2 p3)
    {
        // Any t that fails isInClipRange throws instead of extrapolating the curve.
        if (isInClipRange(t))
        {
            final double u = 1.0-t;
            final double u2 = u*u;

            // These are the Bernstein weights and always sum to 1. For t=0.5: u=0.5, a=0.125,
            // b=0.375, c=0.375, d=0.125.
            final double a = u2*u, b = 3.0*t*u2, c = 3.0*(t*t)*u, d= t*t*t;

            return new Point2Impl(a*p0.getX()+b*p1.getX()+c*p2.getX()+d*p3.getX(),
                                  a*p0.getY()+b*p1.getY()+c*p2.getY()+d*p3.getY());
        }

        throw new IllegalArgumentException(String.format("t has to be between 0 and 1, but is %f!", t));
    }

    @Override
    public Collection<DoublePair> intersect(Segment s)
    {
        final Collection<DoublePair> result = new LinkedList<>();

        // The collector dispatches on the type of s and appends into result, so the returned list
        // is whatever the visitor added.
        s.accept(new IntersectionCollector(this, result));

        return result;
    }

    public Collection<DoublePair> intersectLine(double sX, double sY, double eX, double eY) {

        // check if the bounds and the line intersect
        Bounds2D bounds = getBoundingBox2D();

        // An invalid bounds box means there is no curve extent to hit, so no intersections are
        // reported.
        if (!bounds.isValid())
        {
            return Collections.emptyList();
        }
        else
        {
            // (dX, dY) is the line direction. pos = (dY, -dX) is perpendicular to it, e.g. dX=1,
            // dY=0 gives pos=(0,-1). pos is not normalized.
            double dX = eX-sX, dY = eY-sY;

            VectorConstants lineVector = new VectorConstants(dX, dY);

            // normalize the line vector
            lineVector.scaleInPlace(1.0/lineVector.length());

            VectorConstants pos = new VectorConstants(dY, -dX);
            MutablePoint2Impl point = new MutablePoint2Impl(sX, sY);

            double distance;

            Vector2 v = point.vectorTo(bounds.getCenter());

            if (pos.isZero())
            {
                distance = v.length();
            }
            else
            {
                distance = Math.abs(v.dot(pos))/pos.length();
            }

            // This is a cheap rejection against the bounding circle before any polynomial is
            // solved.
            if (distance>bounds.getRadius())
            {
                // line is too far away from the bounds
                return Collections.emptyList();
            }
            else
            {
                // line may intersect the curve itself

                // the line can be described as a set of all vectors p, p = q + r * lineVector, r element of IR, where r=0 will result to q and r=1 to q+lineVector.
                // this curve is defined for t element of [0;1]

                // if the line intersects the curve, we can find r and t, which form a system of equations:

                // the line can be described as the set of all vectors p that fulfill the equation p.pos = distance.
                // this allows us to describe the line as p.pos - distance = 0

                double initialDistance = pos.dot(point.toVector());

                // replacing p with the formula for the curve: B(t).pos - distance = 0, and then with the bezier function: (a*(1-t)^3 + b*3*t*(1-t)^2 + c*3*t^2*(1-t) + d*t^3).pos - distance = 0
                // we transform the equation to: t^3*((d-3*c+3*b-a).pos) + t^2*(3*(c-2*b+a).pos) + t*(3*(b-a).pos) + a.pos - distance = 0

                final double a3 = pos.dot(endVector.subtract(control2Vector.scale2(3.0)).add(control1Vector.scale2(3.0)).subtract(startVector));
                final double a2 = pos.dot(control2Vector.subtract(control1Vector.scale2(2.0)).add(startVector).scale2(3.0));
                final double a1 = pos.dot(control1Vector.subtract(startVector).scale2(3.0));
                // Subtracting initialDistance makes the roots the t where B(t)·pos equals the line
                // start's ·pos, so both sides share pos's scale.
                final double a0 = pos.dot(startVector)-initialDistance;

                // The TreeSet returns t values in ascending order and drops duplicates, such as a
                // root reported twice.
                Set<Double> set = new TreeSet<>();

                // Exact zero tests decide the degree. If a3, a2 and a1 are all zero, no t is
                // recorded, even when a0 is also zero.
                if (a3!=0)
                {
                    // there is a cubic factor -> solve cubic equation
                    for (double t : PolynomialSolver.solveCubic(a3, a2, a1, a0))
                    {
                        if (isInClipRange(t))
                        {
                            set.add(Double.valueOf(t));
                        }
                    }
                }
                else if (a2!=0)
                {
                    // there is a quadratic factor -> solve quadratic parameters
                    final double r2 = a1/a2;
                    // The quadratic is divided by a2 to get t² + r2·t + r1 = 0, with roots -r2/2 ±
                    // sqrt(r2²/4 - r1). For example, r2=-1 and r1=0.24 give qTerm=0.01 and t=0.6
                    // or 0.4.
                    final double r1 = a0/a2;
                    final double pTerm = -0.5*r2;
                    final double qTerm = 0.25*r2*r2-r1;

                    if (qTerm<0)
                    {
                        // no result
                    }
                    else if (qTerm>0)
                    {
                        // two results
                        double qSqrt =Math.sqrt(qTerm);
                        double t = pTerm+qSqrt;

                        if (isInClipRange(t))
                        {
                            set.add(Double.valueOf(t));
                        }
                        t = pTerm-qSqrt;
                        if (isInClipRange(t))
                        {
                            set.add(Double.valueOf(t));
                        }
                    }
                    else
                    {
                        // one result
                        double t = -0.5*r2;
                        if (isInClipRange(t))
                        {
                            set.add(Double.valueOf(t));
                        }
                    }
                }
                else if (a1!=0)
                {
                    // linear equation
                    final double t = -a0/a1;
                    // Only roots that pass isInClipRange are kept, as in the cubic and quadratic
                    // branches.
                    if (isInClipRange(t))
                    {
                        set.add(Double.valueOf(t));
                    }
                }

                if (set.isEmpty())
                {
                    return Collections.emptyList();
                }
                else
                {
                    // The second value is the projection, onto the unit line direction, of the
                    // vector from the curve point to the line start.
                    return EmptyIterators.map(set, t ->
                        new DoublePair(t, pointAt(t).vectorTo(point).dot(lineVector))
                    );
                }
            }
        }
    }

    /**
     * Adds all points that characterise the extrema of the bezier curve
     * with the given parameters to the given bounding box, including the start
     * and the end point of the segment.
     *
     * @param b The bounding box to add the points to
     * @param start Start point of the segment
     * @param control1 Control point #1 of the segment
     * @param control2 Control point #2 of the segment
     * @param end End point of the segment
     */
    public static void addSegmentPoints(BoundingBox2D b, Point2 start, Point2 control1, Point2 control2, Point2 end)
    {
        // The endpoints are added explicitly because forEachExtremum reports only t strictly
        // inside (0,1).
        b.addPoint(start);
        b.addPoint(end);

        addExtremaPoints(b, start, control1, control2, end);
    }

    /**
     * Adds all points that characterise the extrema of the bezier curve
     * with the given parameters to the given bounding box without the start
     * and the end point of the segment.
     *
     * @param b The bounding box to add the points to
     * @param start Start point of the segment
     * @param control1 Control point #1 of the segment
     * @param control2 Control point #2 of the segment
     * @param end End point of the segment
     */
    public static void addExtremaPoints(BoundingBox2D b, Point2 start, Point2 control1, Point2 control2, Point2 end)
    {
        // The x and y extrema are handled independently per axis, and together they bound the
        // curve.
        for (Axis axis : Axis.XY) {
            forEachExtremum(axis, start, control1, control2, end, t->
                b.addPoint(bezierPoint(t, start, control1, control2, end)));
        }
    }

    /**
     * Executes the given consumer on all t values between 0 and 1 whose resulting points
     * characterise an extremum of the bezier curve on the given axis.
     *
     * @param axis Axis to check extrema for
     * @param start Start point of the segment
     * @param control1 Control point #1 of the segment
     * @param control2 Control point #2 of the segment
     * @param end End point of the segment
     * @param consumer Consumer to execute
     * @param <P> The ControlPoint implementation used to describe the segment
     */
    private static <P extends ControlPoint> void forEachExtremum(Axis axis, P start, P control1, P control2, P end, Consumer<Double> consumer) {
        // a, b and c are the coefficients of B'(t)/3 = a·t² + b·t + c on this axis. The factor 2
        // in b comes from differentiating.
        final double a = end.get(axis)-3*control2.get(axis)+3*control1.get(axis)-start.get(axis);
        final double b = 2*(control2.get(axis)-2*control1.get(axis)+start.get(axis));
        final double c = control1.get(axis)-start.get(axis);

        // With a==0 the derivative is linear. If b is also 0, the derivative is constant and there
        // is no interior extremum.
        if (a==0)
        {
            // curve is quadratic
            if (b!=0)
            {
                double t = -c/b;

                // The bounds are strict because t=0 and t=1 are the endpoints, which
                // addSegmentPoints adds itself.
                if (t>0 && t<1)
                {
                    consumer.accept(t);
                }
            }
        }
        else
        {
            // curve is cubic
            final double r = b/a;
            // The equation is divided by a to get t² + r·t + q = 0, which is solved as in
            // intersectLine.
            final double q = c/a;
            final double pTerm = -0.5*r;
            final double qTerm = 0.25*r*r-q;

            if (qTerm<0)
            {
                // no real values
            }
            else if (qTerm==0)
            {
                // only one zero point
            }
            else
            {
                // two zero points
                double qSqrt =Math.sqrt(qTerm);
                double t = pTerm+qSqrt;

                if (t>0 && t<1)
                {
                    consumer.accept(t);
                }
                t = pTerm-qSqrt;
                if (t>0 && t<1)
                {
                    consumer.accept(t);
                }
            }
        }
    }

    @Override
    public void addTo(BoundingBox2D b) {
        addSegmentPoints(b, start, control1, control2, end);
    }

    /**
     * The start point is not written because a path's previous MOVETO already supplies it. The
     * array must hold at least 6 values, and the return value is the count written.
     */
    @Override
    public int getCoords(double[] segment)
    {
        segment[0] = control1.getX();
        segment[1] = control1.getY();

        segment[2] = control2.getX();
        segment[3] = control2.getY();

        segment[4] = end.getX();
        segment[5] = end.getY();

        return 6;
    }

    @Override
    public PathIterator getUntransformedPathIterator() {
        return new CubicPathIterator(this);
    }

    @Override
    public Segment transform(AffineMap affineMap) {
        // The identity returns this same instance instead of a new segment.
        if (affineMap.isIdentity())
        {
            return this;
        }
        else
        {
            return new CubicSegment(
                    affineMap.apply(start),
                    affineMap.apply(control1),
                    affineMap.apply(control2),
                    affineMap.apply(end)
            );
        }
    }

    @Override
    public SameTypePair<? extends Segment> split(double r)
    {
        // split the curve in two separate curves

        // compute interpolated points
        final Point2 p01 = Point2.interpolate(start, control1, r);
        final Point2 p12 = Point2.interpolate(control1, control2, r);
        final Point2 p23 = Point2.interpolate(control2, end, r);
        final Point2 p012 = Point2.interpolate(p01, p12, r);
        final Point2 p123 = Point2.interpolate(p12, p23, r);
        final Point2 p0123 = Point2.interpolate(p012, p123, r);

        // De Casteljau split: both halves share p0123, which equals pointAt(r). The first half
        // covers the original [0,r] and the second half covers [r,1].
        return SameTypePair.of(new CubicSegment(start, p01, p012, p0123), new CubicSegment(p0123, p123, p23, end));
    }

    @Override
    public Segment reduce() {
        // Coinciding pairs are checked before collinearity so that the cross products below never
        // use a zero-length vector. Each quadratic result is reduced further.
        if (TransformFactory.areEqual(start, control1))
        {
            // Start point and control point #1 coincide -> QuadraticSegment
            return new QuadraticSegment(start, control2, end).reduce();
        }
        else if (TransformFactory.areEqual(control1, control2))
        {
            // Both control points coincide -> QuadraticSegment
            return new QuadraticSegment(start, control1, end).reduce();
        }
        else if (TransformFactory.areEqual(control2, end))
        {
            // Control point #2 and end point coincide -> QuadraticSegment
            return new QuadraticSegment(start, control1, control2).reduce();
        }
        else
        {
            // all points distinct

            final Vector2 vs_c1 = control1.vectorTo(start);
            final Vector2 c1_c2 = control2.vectorTo(control1);
            final Vector2 c2_ee = end.vectorTo(control2);

            // Both consecutive cross products being exactly zero means all four points lie on one
            // line, so a straight segment from start to end suffices.
            final double sc1c2Cross = vs_c1.cross(c1_c2);
            final double c1c2endeCross = c1_c2.cross(c2_ee);

            if (sc1c2Cross==0 && c1c2endeCross==0)
            {
                return new LinearSegment(start, end).reduce();
            }
            else
            {
                // cubic segment is sufficient
                return this;
            }
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CubicSegment(%s -> %s -> %s -> %s)", start, control1, control2, end);
    }

    /**
     * These are package-private so that CubicPathIterator can read them directly.
     */
    final Point2 start, control1, control2, end;

    // only needed for the intersection computation

    private final Vector2 startVector;
    private final Vector2 control1Vector;
    private final Vector2 control2Vector;
    private final Vector2 endVector;
}
