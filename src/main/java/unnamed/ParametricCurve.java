package unnamed;

import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Segment;

import java.awt.Shape;
import java.util.function.DoubleUnaryOperator;

/**
 * A curve given as a function of one parameter over its domain. P is the point type of the
 * evaluator, D its derivative type; PE and DE are the Euclidean point and vector types that P and
 * D are mapped to (they differ from P and D only for rational curves, whose points carry a weight).
 * <p>
 * Derivatives are handed out as {@link EndpointSet}s: at a point where the curve is only
 * continuous (a knot or a polygon corner) the set holds the derivative from the left and the one
 * from the right.
 */
public interface ParametricCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint> {

    /**
     * The parameter range the curve is defined on.
     */
    ValueRange getDomain();

    P pointAt(double t);

    EndpointSet<D> derivativeAt(double t);

    EndpointSet<D> secondDerivativeAt(double t);

    Dimension<P, MP, D, PE, DE> getEvaluator();

    /**
     * The parameters where the curve may be only continuous (knots or corners), from the start to
     * the end of the domain.
     */
    DoubleSequence getParamList();

    /**
     * How many samples between two entries of {@link #getParamList()} are needed to follow the curve.
     */
    int getPointsPerSegment();

    /**
     * A box holding the curve, as a 3-D segment from its minimum to its maximum corner.
     */
    Segment getBoundingBox3D();

    /**
     * Tells whether the curve ends where it starts.
     */
    boolean isReversed();

    boolean isDegenerate();

    ParametricCurve<P, MP, D, PE, DE> transform(Transform transform);

    /**
     * The same points in the opposite order.
     */
    ParametricCurve<P, MP, D, PE, DE> reverse();

    ParametricCurve<P, MP, D, PE, DE> restrictRange(double start, double end);

    PersistentList<P> toPoints(Context context);

    Shape toShape(Epsilon epsilon);

    /**
     * The point at t in Euclidean coordinates.
     */
    default PE vectorAt(double t) {
        return getEvaluator().asPoint(pointAt(t));
    }

    /**
     * The point, the first and the second derivative at t.
     */
    default Tuple3<P, EndpointSet<D>, EndpointSet<D>> frameAt(double t) {
        return Tuples.of(pointAt(t), derivativeAt(t), secondDerivativeAt(t));
    }

    /**
     * The point, the first and the second derivative at t in Euclidean coordinates. For a rational
     * curve C = A / w the quotient rule gives C' = (A' - w' C) / w and
     * C'' = (A'' - 2 w' C' - w'' C) / w.
     */
    default Tuple3<PE, EndpointSet<DE>, EndpointSet<DE>> frameAtDerivative(double t) {
        final Dimension<P, MP, D, PE, DE> dim = getEvaluator();
        final Tuple3<P, EndpointSet<D>, EndpointSet<D>> frame = frameAt(t);
        final P point = frame.getFirst();
        final EndpointSet<D> first = frame.getSecond();
        final EndpointSet<D> second = frame.getThird();
        if (!dim.isRational()) {
            return Tuples.of(dim.asPoint(point), first.map(dim::asVector), second.map(dim::asVector));
        }
        final EndpointSet<DE> d1 = EndpointSet.of(
                rationalDerivatives(dim, point, first.first(), second.first()).first,
                rationalDerivatives(dim, point, first.second(), second.second()).first);
        final EndpointSet<DE> d2 = EndpointSet.of(
                rationalDerivatives(dim, point, first.first(), second.first()).second,
                rationalDerivatives(dim, point, first.second(), second.second()).second);
        return Tuples.of(dim.asPoint(point), first.isPair() || second.isPair() ? d1 : EndpointSet.single(d1.first()),
                first.isPair() || second.isPair() ? d2 : EndpointSet.single(d2.first()));
    }

    /**
     * First and second Euclidean derivative of a rational curve from its homogeneous point and
     * derivatives.
     */
    private static <P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
    Pair<DE, DE> rationalDerivatives(Dimension<P, MP, D, PE, DE> dim, P point, D first, D second) {
        final double w = point.get(Axis.W);
        final double w1 = first.get(Axis.W);
        final double w2 = second.get(Axis.W);
        final MP d1 = dim.newMutablePoint();
        final MP d2 = dim.newMutablePoint();
        for (Axis axis : dim.getAffineTypes()) {
            final double c = point.get(axis) / w;
            final double c1 = (first.get(axis) - w1 * c) / w;
            final double c2 = (second.get(axis) - 2 * w1 * c1 - w2 * c) / w;
            d1.setComponent(axis, c1);
            d2.setComponent(axis, c2);
        }
        d1.setComponent(Axis.W, 1);
        d2.setComponent(Axis.W, 1);
        return Pair.of(dim.asVector(dim.toVector(d1)), dim.asVector(dim.toVector(d2)));
    }

    /**
     * Maps any parameter onto the domain, as the parameter the curve takes for it.
     */
    default DoubleUnaryOperator getParameterMap() {
        return getDomain()::clamp;
    }

    /**
     * The point of the curve nearest to the given point: the nearest of a set of samples, improved
     * by Newton steps on (C(t) - point) . C'(t) = 0.
     */
    default ProjectionInfo<PE, DE> projectPoint(PE point) {
        final Dimension<P, MP, D, PE, DE> dim = getEvaluator();
        final DoubleUnaryOperator map = getParameterMap();
        final DoubleSequence samples = toPath(getParamList(), 4 * Math.max(1, getPointsPerSegment()) * Math.max(1, getParamList().size() - 1));
        double best = samples.valueAt(0);
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0; i < samples.size(); i++) {
            final double t = samples.valueAt(i);
            final double distance = dim.squaredDistance(vectorAt(t), point);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = t;
            }
        }
        for (int i = 0; i < 32; i++) {
            final Tuple3<PE, EndpointSet<DE>, EndpointSet<DE>> frame = frameAtDerivative(best);
            final DE offset = dim.vectorTo(frame.getFirst(), point);
            final DE d1 = frame.getSecond().first();
            final DE d2 = frame.getThird().first();
            final double f = dim.dotProduct(offset, d1);
            final double df = dim.dotProduct(d1, d1) + dim.dotProduct(offset, d2);
            if (df == 0 || Double.isNaN(df)) {
                break;
            }
            final double next = map.applyAsDouble(best - f / df);
            if (next == best) {
                break;
            }
            best = next;
        }
        return new ProjectionInfo<>(this, point, best);
    }

    /**
     * The points of {@link #toPoints(Context)} in 3-D.
     */
    default PersistentList<Point3> toVectors(Context context) {
        return toPoints(context).map(getEvaluator()::toPoint3D);
    }

    /**
     * The points of {@link #toPoints(Context)} in the plane.
     */
    default PersistentList<Point2> toPoints2D(Context context) {
        return toPoints(context).map(getEvaluator()::toPoint2D);
    }

    /**
     * A NURBS curve that stays within epsilon of this curve: here the polyline through the samples
     * of {@link #toPoints(Context)}.
     */
    default PolyCurve<P, MP, D, PE, DE> toNurbs(Epsilon epsilon) {
        final PersistentList<P> points = toPoints(new Context(epsilon));
        return new SurfaceCurve<>(Boundary.forPolyline(points.size()), new PointCurve<>(getEvaluator(), points));
    }

    /**
     * The part of the curve over the given parameters; an unbounded end keeps the end of the domain.
     */
    default ParametricCurve<P, MP, D, PE, DE> mapToDomain(ValueRange domain) {
        final ValueRange own = getDomain();
        return restrictRange(domain.isMinInfinite() ? own.getMin() : domain.getMin(),
                domain.isMaxInfinite() ? own.getMax() : domain.getMax());
    }

    /**
     * Refines a parameter list so that it holds at least count values: every interval is split into
     * the same number of equal parts.
     */
    static Extremum toPath(DoubleSequence params, int count) {
        final int intervals = params.size() - 1;
        if (intervals <= 0) {
            return Extremum.of(params);
        }
        final int parts = Math.max(1, (count + intervals - 1) / intervals);
        final double[] values = new double[intervals * parts + 1];
        int index = 0;
        for (int i = 0; i < intervals; i++) {
            final double start = params.valueAt(i);
            final double step = (params.valueAt(i + 1) - start) / parts;
            for (int j = 0; j < parts; j++) {
                values[index++] = start + j * step;
            }
        }
        values[index] = params.valueAt(intervals);
        return Extremum.of(values);
    }
}
