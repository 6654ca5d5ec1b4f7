package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * This is a stepper for one degree-10 segment between from and to, with a fixed coefficient set
 * per derivative order.
 */
class DegreeTenSpline<P extends ControlPoint, MP extends Accumulator> extends BaseCurve<P, MP> {
    private static final CoefficientSet valueCoefficients = new CoefficientSet(-1.5, -1.0, 1.0, -1.5, 0.001636505126953125, 0.375, 0.0625, 0.0234375, 0.01171875, 0.0068359375, 0.00439453125, 0.003021240234375, 0.0021820068359375, -1.0, 0.0109100341796875, 0.5, 0.125, 0.0625, 0.0390625, 0.02734375, 0.0205078125, 0.01611328125, 0.013092041015625, 0.196380615234375, 1.0, 0.5, 0.375, 0.3125, 0.2734375, 0.24609375, 0.2255859375, 0.20947265625, -3.14208984375, -1.0, -1.5, -1.875, -2.1875, -2.4609375, -2.70703125, -2.9326171875, 14.6630859375, 1.0, 2.5, 4.375, 6.5625, 9.0234375, 11.73046875, -35.19140625, -1.0, -3.5, -7.875, -14.4375, -23.4609375, 50.2734375, 1.0, 4.5, 12.375, 26.8125, -44.6875, -1.0, -5.5, -17.875, 24.375, 1.0, 6.5, -7.5, -1.0, 1.0);
    private static final CoefficientSet firstDerivativeCoefficients = new CoefficientSet(-0.5, -1.0, 1.0, -0.5, -0.009273529052734375, -0.125, -0.0625, -0.0390625, -0.02734375, -0.0205078125, -0.01611328125, -0.013092041015625, -0.0109100341796875, -1.0, -0.1854705810546875, -0.5, -0.375, -0.3125, -0.2734375, -0.24609375, -0.2255859375, -0.20947265625, -0.196380615234375, 3.338470458984375, 1.0, 1.5, 1.875, 2.1875, 2.4609375, 2.70703125, 2.9326171875, 3.14208984375, -17.80517578125, -1.0, -2.5, -4.375, -6.5625, -9.0234375, -11.73046875, -14.6630859375, 49.8544921875, 1.0, 3.5, 7.875, 14.4375, 23.4609375, 35.19140625, -85.46484375, -1.0, -4.5, -12.375, -26.8125, -50.2734375, 94.9609375, 1.0, 5.5, 17.875, 44.6875, -69.0625, -1.0, -6.5, -24.375, 31.875, 1.0, 7.5, -8.5, -1.0, 1.0);
    private static final CoefficientSet secondDerivativeCoefficients = new CoefficientSet(0.5, -1.0, 1.0, 0.5, 0.17619705200195312, 0.375, 0.3125, 0.2734375, 0.24609375, 0.2255859375, 0.20947265625, 0.196380615234375, 0.1854705810546875, -1.0, -3.5239410400390625, -1.5, -1.875, -2.1875, -2.4609375, -2.70703125, -2.9326171875, -3.14208984375, -3.338470458984375, 21.143646240234375, 1.0, 2.5, 4.375, 6.5625, 9.0234375, 11.73046875, 14.6630859375, 17.80517578125, -67.65966796875, -1.0, -3.5, -7.875, -14.4375, -23.4609375, -35.19140625, -49.8544921875, 135.3193359375, 1.0, 4.5, 12.375, 26.8125, 50.2734375, 85.46484375, -180.42578125, -1.0, -5.5, -17.875, -44.6875, -94.9609375, 164.0234375, 1.0, 6.5, 24.375, 69.0625, -100.9375, -1.0, -7.5, -31.875, 40.375, 1.0, 8.5, -9.5, -1.0, 1.0);
    private static final CoefficientSet thirdDerivativeCoefficients = new CoefficientSet(0.25, -0.5, 1.0, 0.25, 0.0485864095389843, 0.15625, 0.1171875, 0.09521484375, 0.0809326171875, 0.0708160400390625, 0.06322860717773438, 0.05730092525482178, 0.052525848150253296, -0.5, -0.406066358089447, -0.5, -0.484375, -0.46875, -0.454833984375, -0.442626953125, -0.43187713623046875, -0.422332763671875, -0.4137846827507019, 1.131323665380478, 0.25, 0.4375, 0.5859375, 0.708984375, 0.8143310546875, 0.906646728515625, 0.9889640808105469, 1.0633611679077148, -1.8559331893920898, -0.125, -0.3125, -0.53515625, -0.779296875, -1.03729248046875, -1.304534912109375, -1.578073501586914, 2.043858528137207, 0.0625, 0.203125, 0.423828125, 0.72216796875, 1.094329833984375, 1.5362167358398438, -1.584136962890625, -0.03125, -0.125, -0.3076171875, -0.6005859375, -1.0213470458984375, 0.8738937377929688, 0.015625, 0.07421875, 0.21044921875, 0.4632568359375, -0.3380126953125, -0.0078125, -0.04296875, -0.137939453125, 0.0875244140625, 0.00390625, 0.0244140625, -0.013671875, -0.001953125, 0.0009765625);
    private static final CoefficientSet fourthDerivativeCoefficients = new CoefficientSet(-0.25, -0.5, 1.0, -0.25, -0.01165776327252388, -0.09375, -0.0546875, -0.03759765625, -0.0281982421875, -0.0223236083984375, -0.018337249755859375, -0.015472054481506348, -0.013323158025741577, -0.5, -0.060273975133895874, -0.25, -0.171875, -0.1328125, -0.109130859375, -0.0931396484375, -0.08156585693359375, -0.07277297973632812, -0.06584900617599487, 0.34582218527793884, 0.25, 0.3125, 0.3359375, 0.345703125, 0.3494873046875, 0.350311279296875, 0.3495597839355469, 0.34793567657470703, -0.7855014801025391, -0.125, -0.25, -0.36328125, -0.46484375, -0.55633544921875, -0.639404296875, -0.7154254913330078, 1.0704317092895508, 0.0625, 0.171875, 0.314453125, 0.48095703125, 0.665130615234375, 0.8626480102539062, -0.9734268188476562, -0.03125, -0.109375, -0.2412109375, -0.42919921875, -0.6735687255859375, 0.6107101440429688, 0.015625, 0.06640625, 0.17138671875, 0.3477783203125, -0.26318359375, -0.0078125, -0.0390625, -0.115478515625, 0.0748291015625, 0.00390625, 0.0224609375, -0.0126953125, -0.001953125, 0.0009765625);

    /**
     * This derives the eleven terms from the knot vector at from and throws unless the degree is
     * 10.
     */
    DegreeTenSpline(Boundary br, SplineCurve<P, MP, ?, ?, ?> bj, double from, double to) {
        super(bj.getEvaluator(), from, to, createDerivativeBasis(br, bj, from, to));
    }

    /**
     * This takes terms that are already built, as the DifferenceStep factory supplies for eleven
     * differences.
     */
    DegreeTenSpline(Dimension<P, MP, ?, ?, ?> dim, double from, double to, PersistentList<MP> differences) {
        super(dim, from, to, differences);
    }

    @Override
    public int getDepth() {
        return 10;
    }

    @Override
    public DegreeTenSpline<P, MP> createChild(CoefficientSet cs) {
        // The new range comes from the coefficient set, and scale is rescaled to match it.
        DoublePair mapped = cs.transformParameters(position, step);
        return new DegreeTenSpline<>(domain, mapped.first, mapped.second, cs.transformDifferences(domain, differences));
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
        final PersistentList differences = dimension.getTypeList();

        // There is one accumulator per power of tau, 0 through 10.
        final Accumulator[] accumulators = dimension.newFilledMutableArray(11);

        // This takes the derivatives at from up to order 10, one fewer than the accumulator count.
        // Below, patch.valueAt(k) is read for k from 1 to 10, and the position is read separately.
        final PatchPoint patch = SplineCurve.derivativeCurve(br, bj, from, accumulators.length - 1);

        // The powers are taken of to itself and built by repeated multiplication, so to = 0.5
        // gives tau10 = 1/1024.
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

        // Term 0 is the position alone, with no tau factor.
        accumulators[0].addValue(patch.getPosition());

        // Term k receives patch values k..10. Inside the lambda, pts.valueAt(i) is patch value k+i
        // and is weighted with tau to the power k+i, with signs alternating from a positive lowest
        // power. Here the weights run from 1 on tau1 down to about 2.7557e-7 on tau10.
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
        // Every row keeps that pairing, and each accumulator gets one patch value fewer. Editing a
        // row's lambda without its argument list shifts every power in that row.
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
        // This is the positional form, where pti, ptj and ptk are patch values 8, 9 and 10. They
        // pair with tau8, tau9 and tau10, though the terms are written out of that order.
        Accumulator.combineTriple(
            (pti, ptj, ptk) -> -4.0 * tau9 * ptj +
                tau8 * pti +
                8.333333333333334 * tau10 * ptk,
            differences, accumulators[8], patch.valueAt(8), patch.valueAt(9), patch.valueAt(10));
        // Here pti is patch value 9 and ptj is patch value 10.
        Accumulator.combine(
            (pti, ptj) -> tau9 * pti +
                -4.5 * tau10 * ptj,
            differences, accumulators[9], patch.valueAt(9), patch.valueAt(10));
        // The cast fixes the lambda's target type, so the one-value form of accumulate is chosen.
        // The term is patch value 10 scaled by tau10.
        Accumulator.combineSingle(
            (DoubleUnaryOperator) pti -> tau10 * pti,
            differences, accumulators[10], patch.valueAt(10));

        // The list order is the power order, so index k holds the tau^k term.
        return PersistentList.of((RMP[]) accumulators);
    }
}
