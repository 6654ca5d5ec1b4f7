package unnamed;

/**
 * Forward-difference stepper of fixed degree 12: it keeps the 13 backward differences of a
 * curve segment at its position and moves on by one step per split.
 */
class Degree12Spline<P extends ControlPoint, MP extends Accumulator> extends BaseCurve<P, MP> {
    private static final CoefficientSet north = CoefficientSet.forStepChange(12, -1.5, -1);
    private static final CoefficientSet south = CoefficientSet.forStepChange(12, 0.5, -1);
    private static final CoefficientSet east = CoefficientSet.forStepChange(12, -0.25, -0.5);
    private static final CoefficientSet west = CoefficientSet.forStepChange(12, 0.25, -0.5);

    /**
     * Builds the differences at start for the given step from the curve's derivatives.
     */
    Degree12Spline(Boundary boundary, SplineCurve<P, MP, ?, ?, ?> curve, double start, double step) {
        super(curve.getEvaluator(), start, step, backwardDifferences(boundary, curve, start, step, 12));
    }

    Degree12Spline(Dimension<P, MP, ?, ?, ?> dimension, double start, double step, PersistentList<MP> differences) {
        super(dimension, start, step, differences);
    }

    @Override
    public int getDegree() {
        return 12;
    }

    @Override
    public Degree12Spline<P, MP> createChild(CoefficientSet coefficients) {
        final DoublePair parameters = coefficients.transformParameters(position, step);
        return new Degree12Spline<>(domain, parameters.first, parameters.second, coefficients.transformDifferences(domain, differences));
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
