/*
 * Lifts a planar parametric curve onto a surface: points come from evaluating the surface
 * descriptor at the curve's 2D value, and derivatives combine the surface's partial derivatives
 * with the curve's own through the chain rule. The domain, parameter list, reversed flag and
 * degeneracy pass straight through to the planar curve, while transform, reverse and restrictRange
 * build a new curve from a descriptor and a planar curve. Bounding boxes, areas and shapes come
 * from sampling the lifted curve.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Segment;
import de.torrino.geom.Shapes;

import java.awt.Shape;

public class SurfaceAdapter<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint>
        implements ParametricCurve<P, MP, D, Point3, Vector3> {

    protected final SurfaceDescriptor<P, MP, D> descriptor;

    /**
     * The planar curve whose 2D values act as the surface parameters fed to the descriptor.
     */
    protected final ParametricCurve<?, ?, ?, Point2, Vector2> curve;

    public SurfaceAdapter(SurfaceDescriptor<P, MP, D> descriptor, ParametricCurve<?, ?, ?, Point2, Vector2> curve) {
        this.descriptor = descriptor;
        this.curve = curve;
    }

    @Override
    public ValueRange getDomain() {
        return curve.getDomain();
    }

    @Override
    public P pointAt(double t) {
        // The planar curve's 2D value at t is used as the (u, v) position on the surface.
        return descriptor.evaluate(curve.vectorAt(t));
    }

    @Override
    public EndpointSet<D> derivativeAt(double t) {

        // frameAtDerivative gives the 2D position plus the first and second derivative sets; only
        // the first two are used here.
        Tuple3<Point2, EndpointSet<Vector2>, EndpointSet<Vector2>> trip = curve.frameAtDerivative(t);

        Point2 frame = trip.getFirst();

        EndpointSet<Vector2> der1 = trip.getSecond();

        // Requests surface derivatives up to order 1, which is enough for the S_u and S_v read
        // below.
        DerivativePatch<P, D> patch = descriptor.derivatives(frame.getX(), frame.getY(), 1);

        final var dim = getEvaluator();

        final var surfaceDerU = patch.derivativeChecked(1, 0);
        final var surfaceDerV = patch.derivativeChecked(0, 1);

        // Chain rule: dS/dt = S_u * du/dt + S_v * dv/dt, so with du/dt = 2 and dv/dt = 0 the
        // result is 2 S_u.
        final var first = dim.add(dim.scale(surfaceDerU, der1.first().getX()),
                dim.scale(surfaceDerV, der1.first().getY()));

        // Both entries of a paired set are lifted with the same surface partials; a single set
        // gives a single result.
        if (der1.isPair()) {
            return EndpointSet.of(first,
                    dim.add(dim.scale(surfaceDerU, der1.second().getX()),
                            dim.scale(surfaceDerV, der1.second().getY())));
        } else {
            return EndpointSet.single(first);
        }

    }

    @Override
    public EndpointSet<D> secondDerivativeAt(double t) {

        final var trip = curve.frameAtDerivative(t);

        final var frame = trip.getFirst();

        final var der1 = trip.getSecond();
        final var der2 = trip.getThird();

        // Order 2 is needed for the mixed and pure second partials read below.
        final var patch = descriptor.derivatives(frame.getX(), frame.getY(), 2);

        final var dim = getEvaluator();

        final var surfaceDerU = patch.derivativeChecked(1, 0);
        final var surfaceDerV = patch.derivativeChecked(0, 1);

        final var surfaceDerUU = patch.derivativeChecked(2, 0);
        final var surfaceDerVV = patch.derivativeChecked(0, 2);
        final var surfaceDerUV = patch.derivativeChecked(1, 1);

        // Sums S_uu * (du/dt)^2 + 2 S_uv * du/dt * dv/dt + S_u * d2u/dt2 + S_vv * (dv/dt)^2 + S_v * d2v/dt2.
        final var first = dim.add(dim.scale(surfaceDerUV, 2 * der1.first().getX() * der1.first().getY()), dim.add(
                dim.add(dim.scale(surfaceDerUU, PolynomialSolver.square(der1.first().getX())),
                        dim.scale(surfaceDerU, der2.first().getX())),
                dim.add(dim.scale(surfaceDerVV, PolynomialSolver.square(der1.first().getY())),
                        dim.scale(surfaceDerV, der2.first().getY()))));

        // Two results are built when either the first or the second derivative set is a pair, and
        // the second entry is then read from both sets.
        if (der1.isPair() || der2.isPair()) {

            return EndpointSet.of(first,
                    dim.add(dim.scale(surfaceDerUV, 2 * der1.second().getX() * der1.second().getY()), dim.add(dim.add(dim.scale(surfaceDerUU, PolynomialSolver.square(der1.second().getX())),
                            dim.scale(surfaceDerU, der2.second().getX())),
                            dim.add(dim.scale(surfaceDerVV, PolynomialSolver.square(der1.second().getY())),
                                    dim.scale(surfaceDerV, der2.second().getY())))));

        } else {
            return EndpointSet.single(first);
        }

    }

    @Override
    public Dimension<P, MP, D, Point3, Vector3> getEvaluator() {
        return descriptor.getDimensions();
    }

    @Override
    public DoubleSequence getParamList() {
        return curve.getParamList();
    }

    @Override
    public int getPointsPerSegment() {
        // Samples per segment are at least the larger surface degree, so a curve with 4 points per
        // segment on a degree 3 by 5 surface uses 5.
        return Math.max(curve.getPointsPerSegment(), Math.max(descriptor.getUDegree(), descriptor.getVDegree()));
    }

    public Bounds2D getBoundary() {
        // Derives the 2D bounds from the sampled 3D box, so each call resamples the whole curve.
        return getBoundingBox3D().asBounds();
    }

    @Override
    public Segment getBoundingBox3D() {

        BoundingBox3D box = new BoundingBox3D();

        final int extraPoints = getPointsPerSegment();

        DoubleSequence values = getParamList();
        DoubleSequence deltas = values.differences();

        // Adds the parameter at wrapped index -1, the last one, because the loop below adds only
        // each interval's start and its interior samples.
        box.addPoint(vectorAt(values.valueAtWrapped(-1)));

        // Walks the intervals from back to front; the order does not change the resulting box.
        for (int i = deltas.size()-1; i >= 0; --i) {

            // Each interval is cut into extraPoints equal steps: with parameters 0 and 1 and 4
            // points per segment, samples fall at 0, 0.25, 0.5 and 0.75, and 1 comes from the end
            // point added above.
            double sub = deltas.valueAt(i) / extraPoints;

            double base = values.valueAt(i);

            box.addPoint(vectorAt(base));

            // j starts at 1 because the interval start was added just before this loop.
            for (int j = 1; j < extraPoints; ++j) {
                base += sub;
                box.addPoint(vectorAt(base));
            }

        }

        return box;

    }

    @Override
    public boolean isReversed() {
        return curve.isReversed();
    }

    @Override
    public ParametricCurve<P, MP, D, Point3, Vector3> transform(Transform trans) {
        // Transforms the surface descriptor rather than the planar curve, then rebuilds on the
        // unchanged planar curve.
        return descriptor.transform(trans).create(curve);
    }

    @Override
    public ParametricCurve<P, MP, D, Point3, Vector3> reverse() {
        // Reversal happens in the parameter plane, and the descriptor is reused as it is.
        return descriptor.create(curve.reverse());
    }

    @Override
    public PersistentList<P> toPoints(Context context) {
        // Points are sampled in 2D first and then each one is lifted through evaluate.
        return curve.toPoints2D(context).map(descriptor::evaluate);
    }

    @Override
    public boolean isDegenerate() {
        return curve.isDegenerate();
    }

    @Override
    public ParametricCurve<P, MP, D, Point3, Vector3> restrictRange(double start, double end) {
        // Restricts the planar curve and keeps the same descriptor.
        return new SurfaceAdapter<>(descriptor, curve.restrictRange(start, end));
    }

    public SurfaceCurve<Point3, MutablePoint, Vector3, Point3, Vector3> toArea(Epsilon epsilon) {
        // Builds a 3D polyline from the points sampled at the given tolerance.
        return Spline.createPolyline3D(toVectors(new Context(epsilon)));
    }

    @Override
    public Shape toShape(Epsilon epsilon) {
        // The tolerance is scaled by a supplier of the boundary radius; calling that supplier goes
        // through getBoundary and so samples the curve.
        return Shapes.contourOf(toVectors(new Context(epsilon.scaledBy(() -> getBoundary().getRadius()))));
    }

}
