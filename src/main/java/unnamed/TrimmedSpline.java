/*
 * Wraps a spline so that it reports a narrower parameter domain while reusing the wrapped curve's
 * control points, evaluator and knot vector. Point and derivative evaluation go to the wrapped
 * curve. Transforms and toSpatial act on the full curve and trim the result again to the stored
 * domain.
 */
package unnamed;

import de.torrino.geom.ValueRange;

class TrimmedSpline<P extends ControlPoint, MP extends Accumulator,
                D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint>
        implements Spline<P, MP, D, PE, DE> {

    final Boundary knots;
    final ValueRange  domain;
    final Spline<P, MP, D, PE, DE> curve;

    TrimmedSpline(Spline<P, MP, D, PE, DE> curve, Boundary t, ValueRange local) {
        this.curve = curve;
        knots = t;
        domain = local;
    }

    @Override
    public Dimension<P, MP, D, PE, DE> getEvaluator() {
        return curve.getEvaluator();
    }

    @Override
    public Boundary getKnots() {
        return knots;
    }

    @Override
    public SplineCurve<P, MP, D, PE, DE> getControlPoints() {
        return curve.getControlPoints();
    }

    @Override
    public ValueRange getDomain() {
        return domain;
    }

    @Override
    public P pointAt(double t) {
        // The parameter is normalized through the knots and evaluated on the full curve, without
        // the domain check that evaluateDerivatives makes.
        return curve.pointAt(knots.normalize(
                t));
    }

    @Override
    public PatchPoint<P, D> evaluateDerivatives(double t, int n) {
        // Derivatives outside the trimmed range throw, even where the wrapped curve could evaluate
        // them.
        if (!domain.contains(t)) {
            throw new IllegalArgumentException("Parameter is out of range!");
        }
        return curve.evaluateDerivatives(t, n);
    }

    @Override
    public Spline<P, MP, D, PE, DE> transform(AffineMap affineMap) {
        // The stored domain is the one toInternalRange produced, and it goes back through
        // trimToRange and trim on the transformed curve.
        return curve.transform(affineMap).trimToRange(domain);
    }

    @Override
    public Spline<P, MP, D, PE, DE> transform(Transform transformation) {
        return curve.transform(transformation).trimToRange(domain);
    }

    @Override
    public Spline<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial() {
        return curve.toSpatial().trimToRange(domain);
    }

    @Override
    public ParametricCurve restrictRange(double uMin, double uMax) {
        // Trims the wrapped curve, not this view, so the new range is not intersected with the
        // current domain.
        return curve.trim(uMin, uMax);
    }
}
