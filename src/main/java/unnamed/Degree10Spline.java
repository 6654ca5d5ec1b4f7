/*
 * Builds a segment of fixed degree 10 from a spline and derives smaller segments from it.
 * createDerivativeBasis takes the position and the first 10 derivatives of the spline at from. It
 * turns them into 11 accumulated terms, each using powers of to, and BaseCurve holds these as the
 * differences. createChild then passes the inherited position, step and differences through one
 * CoefficientSet, picked by one of the four quadrant methods. It returns a new segment over the
 * same dimension, so segments are never changed in place.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;

class Degree10Spline<P extends ControlPoint, MP extends Accumulator> extends BaseCurve<P, MP> {
    /**
     * Built once per class and shared by every instance. Each quadrant method hands out one of
     * these sets unchanged.
     */
    private static final CoefficientSet valueCoefficients = CoefficientSet.forStepChange(10, -1.5, -1);
    private static final CoefficientSet firstDerivativeCoefficients = CoefficientSet.forStepChange(10, -0.5, -1);
    private static final CoefficientSet secondDerivativeCoefficients = CoefficientSet.forStepChange(10, 0.5, -1);
    private static final CoefficientSet thirdDerivativeCoefficients = CoefficientSet.forStepChange(10, 0.25, -0.5);
    private static final CoefficientSet fourthDerivativeCoefficients = CoefficientSet.forStepChange(10, -0.25, -0.5);

    /**
     * Rejects knot vectors whose degree is not 10 with IllegalArgumentException. The base is given
     * from as its position and to as its step, which is also the tau1 of the basis.
     */
    Degree10Spline(Boundary br, SplineCurve<P, MP, ?, ?, ?> bj, double from, double to) {
        super(bj.getEvaluator(), from, to, createDerivativeBasis(br, bj, from, to));
    }

    /**
     * Takes finished differences as they are. createChild uses this form so that no derivatives
     * need to be evaluated again.
     */
    Degree10Spline(Dimension<P, MP, ?, ?, ?> dim, double from, double to, PersistentList<MP> differences) {
        super(dim, from, to, differences);
    }

    @Override
    public int getDegree() {
        return 10;
    }

    @Override
    public Degree10Spline<P, MP> createChild(CoefficientSet cs) {
        // position and step are mapped together because the new differences only fit the new
        // parameters. Both come from the same coefficient set.
        DoublePair mapped = cs.transformParameters(position, step);
        return new Degree10Spline<>(domain, mapped.first, mapped.second, cs.transformDifferences(domain, differences));
    }

    @Override
    public CoefficientSet northQuadrant() {
        return valueCoefficients;
    }

    @Override
    public CoefficientSet southQuadrant() {
        return secondDerivativeCoefficients;
    }

    @Override
    public CoefficientSet eastQuadrant() {
        return fourthDerivativeCoefficients;
    }

    @Override
    public CoefficientSet westQuadrant() {
        return thirdDerivativeCoefficients;
    }

    // Builds the 11 accumulated Taylor terms of a degree 10 segment from the derivatives at the start.
    static <RMP extends Accumulator> PersistentList<RMP> createDerivativeBasis(final Boundary br, final SplineCurve<?, RMP, ?, ?, ?> bj, final double from, final double to) {
        if (br.getDegree() != 10)
            throw new IllegalArgumentException("Only for knot vectors with degree 10!");

        final Dimension dimension = bj.getEvaluator();
        // One type list is passed to every accumulate call below, so all 11 accumulators are
        // filled against the same layout.
        final PersistentList differences = dimension.getTypeList();

        // One accumulator for each term from 0 to 10. accumulators.length - 1 = 10 is also the
        // highest derivative order asked for.
        final Accumulator[] accumulators = dimension.newFilledMutableArray(11);

        // patch gives the position and the derivatives of order 1 to 10 at from. Every row below
        // reads only from it.
        final PatchPoint patch = SplineCurve.derivativeCurve(br, bj, from, accumulators.length - 1);

        // Powers of the step are formed by repeated multiplication. For to = 0.5, tau2 = 0.25,
        // tau3 = 0.125, and tau10 ≈ 0.000977.
        final double tau1 = to;
        final double tau2 = tau1 * tau1;
        final double tau3 = tau2 * tau1;
        final double tau4 = tau3 * tau1;
        final double tau5 = tau4 * tau1;
        final double tau6 = tau5 * tau1;
        final double tau7 = tau6 * tau1;
        final double tau8 = tau7 * tau1;
        final double tau9 = tau8 * tau1;
        final double tau10 = tau9 * tau1;

        // Term 0 is the plain position, with no step factor.
        accumulators[0].addValue(patch.getPosition());

        // Term 1 gets ten values, patch.valueAt(1) up to valueAt(10). The lambda reads indices 0
        // to 9 over them, and tau1 pairs with the lowest order and tau10 with the highest.
        Accumulator.accumulate(
            pts -> -2.755731922398589e-07 * tau10 * pts.valueAt(9) +
                2.7557319223985893e-06 * tau9 * pts.valueAt(8) +
                -2.48015873015873e-05 * tau8 * pts.valueAt(7) +
                0.0001984126984126984 * tau7 * pts.valueAt(6) +
                -0.001388888888888889 * tau6 * pts.valueAt(5) +
                0.008333333333333333 * tau5 * pts.valueAt(4) +
                -0.041666666666666664 * tau4 * pts.valueAt(3) +
                0.16666666666666666 * tau3 * pts.valueAt(2) +
                -0.5 * tau2 * pts.valueAt(1) +
                tau1 * pts.valueAt(0),
            differences, accumulators[1], patch.valueAt(1), patch.valueAt(2), patch.valueAt(3), patch.valueAt(4), patch.valueAt(5), patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        // Each later row drops the lowest derivative. Term k gets valueAt(k) up to valueAt(10),
        // and its powers run from tau k up to tau10.
        Accumulator.accumulate(
            pts -> 0.0002816358024691358 * tau10 * pts.valueAt(8) +
                -0.0014054232804232803 * tau9 * pts.valueAt(7) +
                0.006299603174603175 * tau8 * pts.valueAt(6) +
                -0.025 * tau7 * pts.valueAt(5) +
                0.08611111111111111 * tau6 * pts.valueAt(4) +
                -0.25 * tau5 * pts.valueAt(3) +
                0.5833333333333334 * tau4 * pts.valueAt(2) +
                -1.0 * tau3 * pts.valueAt(1) +
                tau2 * pts.valueAt(0),
            differences, accumulators[2], patch.valueAt(2), patch.valueAt(3), patch.valueAt(4), patch.valueAt(5), patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.accumulate(
            pts -> -0.015426587301587302 * tau10 * pts.valueAt(7) +
                0.05001653439153439 * tau9 * pts.valueAt(6) +
                -0.14375 * tau8 * pts.valueAt(5) +
                0.35833333333333334 * tau7 * pts.valueAt(4) +
                -0.75 * tau6 * pts.valueAt(3) +
                1.25 * tau5 * pts.valueAt(2) +
                -1.5 * tau4 * pts.valueAt(1) +
                tau3 * pts.valueAt(0),
            differences, accumulators[3], patch.valueAt(3), patch.valueAt(4), patch.valueAt(5), patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.accumulate(
            pts -> 0.22556216931216932 * tau10 * pts.valueAt(6) +
                -0.5138888888888888 * tau9 * pts.valueAt(5) +
                1.0125 * tau8 * pts.valueAt(4) +
                -1.6666666666666667 * tau7 * pts.valueAt(3) +
                2.1666666666666665 * tau6 * pts.valueAt(2) +
                -2.0 * tau5 * pts.valueAt(1) +
                tau4 * pts.valueAt(0),
            differences, accumulators[4], patch.valueAt(4), patch.valueAt(5), patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.accumulate(
            pts -> -1.40625 * tau10 * pts.valueAt(5) +
                2.298611111111111 * tau9 * pts.valueAt(4) +
                -3.125 * tau8 * pts.valueAt(3) +
                3.3333333333333335 * tau7 * pts.valueAt(2) +
                -2.5 * tau6 * pts.valueAt(1) +
                tau5 * pts.valueAt(0),
            differences, accumulators[5], patch.valueAt(5), patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.accumulate(
            pts -> 4.529166666666667 * tau10 * pts.valueAt(4) +
                -5.25 * tau9 * pts.valueAt(3) +
                4.75 * tau8 * pts.valueAt(2) +
                -3.0 * tau7 * pts.valueAt(1) +
                tau6 * pts.valueAt(0),
            differences, accumulators[6], patch.valueAt(6), patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.accumulate(
            pts -> -8.166666666666666 * tau10 * pts.valueAt(3) +
                6.416666666666667 * tau9 * pts.valueAt(2) +
                -3.5 * tau8 * pts.valueAt(1) +
                tau7 * pts.valueAt(0),
            differences, accumulators[7], patch.valueAt(7), patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        // The last three rows use fixed-arity forms that take plain doubles. pti, ptj and ptk are
        // valueAt(8), valueAt(9) and valueAt(10).
        Accumulator.combineTriple(
            (pti, ptj, ptk) -> -4.0 * tau9 * ptj +
                tau8 * pti +
                8.333333333333334 * tau10 * ptk,
            differences, accumulators[8], patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        Accumulator.combine(
            (pti, ptj) -> tau9 * pti +
                -4.5 * tau10 * ptj,
            differences, accumulators[9], patch.valueAt(9), patch.valueAt(10));
        // The cast fixes the lambda's target type, so that the single-value overload is chosen.
        Accumulator.combineSingle(
            (DoubleUnaryOperator) pti -> tau10 * pti,
            differences, accumulators[10], patch.valueAt(10));

        // This array cast is unchecked. RMP erases to Accumulator, so it does not fail at run
        // time.
        return PersistentList.of((RMP[]) accumulators);
    }
}
