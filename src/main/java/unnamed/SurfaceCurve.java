package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A curve given by a knot boundary and the spline curve evaluated over it.
 */
public class SurfaceCurve<P extends ControlPoint, MP extends Accumulator,
        D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
        implements PolyCurve<P, MP, D, PE, DE> {

    final Boundary context;
    final SplineCurve<P,MP,D,PE,DE> curve;
    private final boolean closed;

    /**
     * Constructor.
     * @param context the enclosing boundary of this curve
     * @param curve the actual spline this is a variant of
     */
    public SurfaceCurve(Boundary context, SplineCurve<P,MP,D,PE,DE> curve) {
        // Passing true stores curve.frozen() instead of the argument itself.
        this(context, curve, true);
    }

    // Internal constructor for creating derived objects
    SurfaceCurve(Boundary context, SplineCurve<P,MP,D,PE,DE> curve, boolean cloneCurve){
        // The curve is validated against the boundary before any field is assigned.
        context.validate(curve);
        this.context = context;
        this.curve = cloneCurve ? curve.frozen() : curve;
        Dimension evaluator = curve.getEvaluator();
        PersistentList affineTypes = evaluator.getAffineTypes();
        // The tolerance scales with the root sum of squares of the normalized control points, so
        // the closedness test follows the curve's size.
        double tol = 1e-8*StatisticsCollector.rootSumOfSquares(affineTypes,
                EmptyIterators.map(curve, (Function<ControlPoint, ControlPoint>) evaluator::asPoint));
        // evaluateAt runs inside the constructor, so context and curve must be assigned before
        // this line.
        this.closed = TransformFactory.isEqual(affineTypes, pointAt(context.getStartParameter()), pointAt(context.getEndParameter()), tol);
    }

    /**
     * Constructor for a curve restricted to the domain of the given spline.
     * @param spline the spline providing knots, control points and domain
     */
    SurfaceCurve(Spline<P,MP,D,PE,DE> spline) {
        Boundary boundary = spline.getKnots();
        de.torrino.geom.ValueRange domain = spline.getDomain();
        de.torrino.geom.ValueRange fullDomain = boundary.getDomain();
        SplineCurve<P,MP,D,PE,DE> splineCurve = spline.getControlPoints();

        boolean trimmed = false;

        // If the boundary has a closed domain and the range wraps around, join both ends
        de.torrino.geom.ValueRange closedDomain = boundary.getPeriod();
        // Joining is attempted only when the boundary reports a closed domain.
        if(closedDomain!=null) {
            double start = closedDomain.normalize(domain.getMin());
            double end = closedDomain.normalize(domain.getMax());
            // decide orientation
            if(end<=start){
                if(end==closedDomain.getMin())
                    end = closedDomain.getMax();
                if(start==closedDomain.getMax())
                    start = closedDomain.getMin();
            }

            if(end<=start && start!=closedDomain.getMin()) {
                // When expandClosed returns null, the unexpanded boundary and curve are split.
                Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> expanded = boundary.expandClosed(splineCurve);
                if (expanded != null) {
                    boundary = expanded.first;
                    splineCurve = expanded.second;
                }
                // pick the part after the start and the part before the end
                Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> pair;
                pair = boundary.splitAt(domain.getMin(), splineCurve).second;
                assert pair!=null;
                Boundary boundaryL = pair.first;
                SplineCurve<P, MP, D, PE, DE> curveL = pair.second;
                pair = boundary.splitAt(domain.getMax(), splineCurve).first;
                assert pair!=null;
                Boundary boundaryR = pair.first;
                SplineCurve<P, MP, D, PE, DE> curveR = pair.second;

                // now join the knots of both parts
                int overlap = boundary.getDegree();
                // Both knot vectors minus the degree minus 2. Example: degree 3 with sizes 10 and
                // 8 gives 13 knots: 9 from the left plus 4 from the right.
                double[] values = new double[boundaryL.size() + boundaryR.size() - overlap - 2];
                // the left side can carry on
                int split = boundaryL.size() - 1;
                System.arraycopy(boundaryL.knots, 0, values, 0, split);
                // the right side must be adapted to fit to the already collected points
                double shift = boundaryL.getEndParameter() - boundaryR.getStartParameter();
                for (int j = 0; j < boundaryR.size() - overlap - 1; j++) {
                    // Skips the first degree+1 right knots, which would repeat the join.
                    values[j + split] = boundaryR.knotAt(j + overlap + 1) + shift;
                }
                boundary = new Boundary(overlap, closedDomain, values);

                // join point list; the right side must lose its first element
                List<P> list = new ArrayList<>();
                list.addAll(curveL.asList());
                list.addAll(curveR.subCurve(1, curveR.size()).asList());
                // now build curve
                splineCurve = new PointCurve<>(splineCurve.getEvaluator(), list);

                // Set so the domain cut below is skipped for a joined curve.
                trimmed = true;
            }
        }
        // Test for cutting off parts of the domain
        if(!trimmed && domain.isValid()){
            // Only ends that differ exactly from the full domain are cut off.
            if(domain.getMin()!=fullDomain.getMin()){
                Pair<Boundary, SplineCurve<P,MP,D,PE,DE>> pair;
                pair = boundary.splitAt(domain.getMin(), splineCurve).second;
                assert pair!=null;
                boundary = pair.first;
                splineCurve = pair.second;
            }
            if(domain.getMax()!=fullDomain.getMax()){
                Pair<Boundary, SplineCurve<P,MP,D,PE,DE>> pair;
                pair = boundary.splitAt(domain.getMax(), splineCurve).first;
                assert pair!=null;
                boundary = pair.first;
                splineCurve = pair.second;
            }
        }

        // Same validation and closedness test as the other constructor, applied to the split or
        // joined result.
        boundary.validate(splineCurve);
        this.context = boundary;
        this.curve = splineCurve;
        Dimension evaluator = curve.getEvaluator();
        PersistentList affineTypes = evaluator.getAffineTypes();
        double tol = 1e-8*StatisticsCollector.rootSumOfSquares(affineTypes,
                EmptyIterators.map(curve, (Function<ControlPoint, ControlPoint>) evaluator::asPoint));
        this.closed = TransformFactory.isEqual(affineTypes, pointAt(context.getStartParameter()), pointAt(context.getEndParameter()), tol);
    }

    @Override
    public SplineCurve<P, MP, D, PE, DE> getControlPoints() {
        return curve;
    }

    @Override
    public Dimension<P, MP, D, PE, DE> getEvaluator() {
        return curve.getEvaluator();
    }

    @Override
    public PersistentList<P> getPoints() {
        // Returns frozen() of the curve rather than the curve itself.
        return curve.frozen();
    }

    @Override
    public int getNumControlPoints() {
        return curve.size();
    }

    @Override
    public Boundary getKnots() {
        return context;
    }

    @Override
    public de.torrino.geom.Segment getControlBounds() {
        return curve.getControlBounds();
    }

    @Override
    public de.torrino.geom.ValueRange getDomain() {
        return context.getDomain();
    }

    @Override
    public P pointAt(double t) {
        return context.evaluate(t, curve);
    }

    public PolyCurve<P, MP, D, PE, DE> simplify() {
        Boundary reduced = context.simplified();
        // Identity comparison: this is returned when simplified() hands back the same boundary. A
        // new instance goes through the public constructor, which takes frozen() of the curve.
        return reduced!=context ? new SurfaceCurve<>(reduced, curve) : this;
    }

    @Override
    public PolyCurve<P, MP, D, PE, DE> reparameterize(double uStart, double uEnd) {
        // Equal bounds are rejected as well.
        if (uEnd <= uStart)
            throw new IllegalArgumentException("uEnd has to be larger than uStart!");
        // The restricted curve keeps this curve object without calling frozen().
        return new SurfaceCurve<>(context.restricted(uStart, uEnd), curve, false);
    }

    @Override
    public PersistentList<P> sampleAtKnot(int segment) {
        return PersistentList.fromList(curve.samplePerSegment(context, segment));
    }

    public SurfaceCurve<P, MP, D, PE, DE> asSelf() {
        return this;
    }

    @Override
    public void writeTo(de.torrino.geom.PointSink sink, AffineMap map) {
        curve.accumulateTransformed(sink, map);
    }

    @Override
    public void writeTo(de.torrino.geom.Point3DSink sink3D, Transform transform) {
        curve.accumulateProjected(sink3D, transform);
    }

    @Override
    public PatchPoint<P, D> evaluateDerivatives(double t, int order) {
        return SplineCurve.derivativeCurve(context, curve, t, order);
    }

    @Override
    public SurfaceCurve<P, MP, D, PE, DE> transform(AffineMap map) {
        // An identity map returns this instead of a new curve.
        return map.isIdentity() ? this :
                new SurfaceCurve<>(context, curve.transformBy(map), false);
    }

    @Override
    public SurfaceCurve<P, MP, D, PE, DE> transform(Transform transform) {
        return transform.isIdentity() ? this :
                new SurfaceCurve<>(context, curve.projectBy(transform), false);
    }

    @Override
    public SurfaceCurve<?, ?, ?, Point3, Vector3> transformSpatial(Transform transform) {
        return new SurfaceCurve<>(context, curve.projectToRational(transform), false);
    }

    @Override
    public SurfaceCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial() {
        return new SurfaceCurve<>(context, curve.toPoints(), false);
    }

    public SurfaceCurve<P, MP, D, PE, DE> asBoundary() {
        // Reversed boundary together with a read-only view of the curve.
        return new SurfaceCurve<>(context.reversed(), curve.asReadOnly(), false);
    }

    @Override
    public SurfaceCurve<P, MP, D, PE, DE> reverse() {
        return asBoundary();
    }

    @Override
    public SurfaceCurve<P, MP, D, PE, DE> copy() {
        return asSelf();
    }
}
