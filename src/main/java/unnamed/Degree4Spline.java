package unnamed;

/**
 * Forward-difference stepper of fixed degree 4: it keeps the 5 backward differences of a
 * curve segment at its position and moves on by one step per split.
 */
class Degree4Spline<P extends ControlPoint, MP extends Accumulator> extends BaseCurve<P, MP> {
    private static final CoefficientSet north = CoefficientSet.forStepChange(4, -1.5, -1);
    private static final CoefficientSet south = CoefficientSet.forStepChange(4, 0.5, -1);
    private static final CoefficientSet east = CoefficientSet.forStepChange(4, -0.25, -0.5);
    private static final CoefficientSet west = CoefficientSet.forStepChange(4, 0.25, -0.5);

    /**
     * Builds the differences at start for the given step from the curve's derivatives.
     */
    Degree4Spline(Boundary boundary, SplineCurve<P, MP, ?, ?, ?> curve, double start, double step) {
        super(curve.getEvaluator(), start, step, backwardDifferences(boundary, curve, start, step, 4));
    }

    Degree4Spline(Dimension<P, MP, ?, ?, ?> dimension, double start, double step, PersistentList<MP> differences) {
        super(dimension, start, step, differences);
    }

    @Override
    public int getDegree() {
        return 4;
    }

    @Override
    public Degree4Spline<P, MP> createChild(CoefficientSet coefficients) {
        final DoublePair parameters = coefficients.transformParameters(position, step);
        return new Degree4Spline<>(domain, parameters.first, parameters.second, coefficients.transformDifferences(domain, differences));
    }

    @Override
    public CoefficientSet westQuadrant() {
        return west;
    }

    @Override
    public CoefficientSet southQuadrant() {
        return south;
    }

    @Override
    public CoefficientSet eastQuadrant() {
        return east;
    }

    @Override
    public CoefficientSet northQuadrant() {
        return north;
    }
}
