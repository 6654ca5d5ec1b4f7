/*
 * Steps a degree-9 spline by forward differences and splits it into child steppers. The first
 * constructor samples the spline's derivatives up to order 9 at the start parameter and turns them
 * into ten difference entries scaled by powers of the step. createChild passes the position, step
 * and differences through one of the quadrant coefficient sets, and the second constructor takes
 * that transformed list directly.
 */
package unnamed;

class Degree9Spline<P extends ControlPoint, MP extends Accumulator> extends BaseCurve<P,MP> {
	/**
	 * Fixed coefficient tables handed out by the quadrant getters and used by createChild; north
	 * uses this one.
	 */
	private static final CoefficientSet coefficientsA = new CoefficientSet(
		-1.5, -1, 1, -1.5, 0.375, 0.0625, 0.0234375, 0.01171875, 0.0068359375, 0.00439453125,
		0.003021240234375, 0.0021820068359375,
		-1, 0.5, 0.125, 0.0625, 0.0390625, 0.02734375, 0.0205078125, 0.01611328125,
		0.013092041015625,
		1, 0.5, 0.375, 0.3125, 0.2734375, 0.24609375, 0.2255859375, 0.20947265625,
		-1, -1.5, -1.875, -2.1875, -2.4609375, -2.70703125, -2.9326171875,
		1, 2.5, 4.375, 6.5625, 9.0234375, 11.73046875,
		-1, -3.5, -7.875, -14.4375, -23.4609375,
		1, 4.5, 12.375, 26.8125,
		-1, -5.5, -17.875,
		1, 6.5,
		-1
	);

	private static final CoefficientSet coefficientsB = new CoefficientSet(
		-0.5, -1, 1, -0.5, -0.125, -0.0625, -0.0390625, -0.02734375, -0.0205078125, -0.01611328125,
		-0.013092041015625, -0.0109100341796875,
		-1, -0.5, -0.375, -0.3125, -0.2734375, -0.24609375, -0.2255859375, -0.20947265625,
			-0.196380615234375,
		1, 1.5, 1.875, 2.1875, 2.4609375, 2.70703125, 2.9326171875, 3.14208984375,
		-1, -2.5, -4.375, -6.5625, -9.0234375, -11.73046875, -14.6630859375,
		1, 3.5, 7.875, 14.4375, 23.4609375, 35.19140625,
		-1, -4.5, -12.375, -26.8125, -50.2734375,
		1, 5.5, 17.875, 44.6875,
		-1, -6.5, -24.375,
		1, 7.5,
		-1
	);
	private static final CoefficientSet coefficientsC = new CoefficientSet(
		0.5, -1, 1, 0.5, 0.375, 0.3125, 0.2734375, 0.24609375, 0.2255859375, 0.20947265625,
		0.196380615234375, 0.1854705810546875,
		-1, -1.5, -1.875, -2.1875, -2.4609375, -2.70703125, -2.9326171875, -3.14208984375,
			-3.338470458984375,
		1, 2.5, 4.375, 6.5625, 9.0234375, 11.73046875, 14.6630859375, 17.80517578125,
		-1, -3.5, -7.875, -14.4375, -23.4609375, -35.19140625, -49.8544921875,
		1, 4.5, 12.375, 26.8125, 50.2734375, 85.46484375,
		-1, -5.5, -17.875, -44.6875, -94.9609375,
		1, 6.5, 24.375, 69.0625,
		-1, -7.5, -31.875,
		1, 8.5,
		-1
	);
	private static final CoefficientSet coefficientsD = new CoefficientSet(
		0.25, -0.5, 1, 0.25, 0.15625, 0.1171875, 0.09521484375, 0.0809326171875,
		0.0708160400390625, 0.06322860717773438, 0.05730092525482178, 0.052525848150253296,
		-0.5, -0.5, -0.484375, -0.46875, -0.454833984375, -0.442626953125, -0.43187713623046875,
			-0.422332763671875, -0.4137846827507019,
		0.25, 0.4375, 0.5859375, 0.708984375, 0.8143310546875, 0.906646728515625,
			0.9889640808105469, 1.0633611679077148,
		-0.125, -0.3125, -0.53515625, -0.779296875, -1.03729248046875, -1.304534912109375,
			-1.578073501586914,
		0.0625, 0.203125, 0.423828125, 0.72216796875, 1.094329833984375, 1.5362167358398438,
		-0.03125, -0.125, -0.3076171875, -0.6005859375, -1.0213470458984375,
		0.015625, 0.07421875, 0.21044921875, 0.4632568359375,
		-0.0078125, -0.04296875, -0.137939453125,
		0.00390625, 0.0244140625,
		-0.001953125
	);
	private static final CoefficientSet coefficientsE = new CoefficientSet(
		-0.25, -0.5, 1, -0.25, -0.09375, -0.0546875, -0.03759765625, -0.0281982421875,
		-0.0223236083984375, -0.018337249755859375, -0.015472054481506348, -0.013323158025741577,
		-0.5, -0.25, -0.171875, -0.1328125, -0.109130859375, -0.0931396484375, -0.08156585693359375,
			-0.07277297973632812, -0.06584900617599487,
		0.25, 0.3125, 0.3359375, 0.345703125, 0.3494873046875, 0.350311279296875, 0.3495597839355469,
			0.34793567657470703,
		-0.125, -0.25, -0.36328125, -0.46484375, -0.55633544921875, -0.639404296875,
			-0.7154254913330078,
		0.0625, 0.171875, 0.314453125, 0.48095703125, 0.665130615234375, 0.8626480102539062,
		-0.03125, -0.109375, -0.2412109375, -0.42919921875, -0.6735687255859375,
		0.015625, 0.06640625, 0.17138671875, 0.3477783203125,
		-0.0078125, -0.0390625, -0.115478515625,
		0.00390625, 0.0224609375,
		-0.001953125
	);

	/**
	 * Throws IllegalArgumentException through buildPoints unless the boundary has degree 9.
	 */
	Degree9Spline(Boundary boundary, SplineCurve<P,MP, ?, ?, ?> curve, double start, double step) {
		super(curve.getEvaluator(), start, step, buildPoints(boundary, curve, start, step));
	}

	/**
	 * Skips the derivative sampling and the degree check; the caller supplies the difference
	 * entries ready for use.
	 */
	Degree9Spline(Dimension<P, MP, ?, ?, ?> dimension, double start, double step, PersistentList<MP> points) {
		super(dimension, start, step, points);
	}

	@Override
	public int getDegree() {
		// Fixed at 9 rather than taken from the size of the difference list.
		return 9;
	}

	@Override
	public Degree9Spline<P, MP> createChild(CoefficientSet matrix1) {
		// first becomes the child's position and second its step.
		final DoublePair p1 = matrix1.transformParameters(position, step);

		// Reuses this stepper's dimension and builds the child from transformed differences
		// instead of sampling the spline again.
		return new Degree9Spline<P, MP>(domain, p1.first, p1.second, matrix1.transformDifferences(domain, differences));
	}

	@Override
	public CoefficientSet northQuadrant() {
		return coefficientsA;
	}

	@Override
	public CoefficientSet southQuadrant() {
		return coefficientsC;
	}

	@Override
	public CoefficientSet eastQuadrant() {
		return coefficientsE;
	}

	@Override
	public CoefficientSet westQuadrant() {
		return coefficientsD;
	}

	/**
	 * Builds the starting difference entries from the spline's point and its derivatives 1 to 9 at
	 * parameter, one accumulator per entry.
	 */
	static <RMP extends Accumulator> PersistentList<RMP> buildPoints(Boundary boundary, SplineCurve<?, RMP, ?,?,?> curve, double parameter, double step) {
		// Checked first, so no derivatives are sampled for a boundary of any other degree.
		if (boundary.getDegree() != 9) {
			throw new IllegalArgumentException("Only for knot vectors with degree 9!");
		}

		Dimension dim = curve.getEvaluator();
		PersistentList types = dim.getTypeList();
		// Ten entries, matching the derivatives 0 through 9 requested just below through length -
		// 1.
		Accumulator[] accumulators = dim.newFilledMutableArray(10);

		PatchPoint p = SplineCurve.derivativeCurve(boundary, curve, parameter, accumulators.length - 1);
		// Powers of the step are computed once and shared by every combination below; entry k uses
		// only the powers t^k to t^9.
		final double t = step;
		final double t2 = t * t;
		final double t3 = t2 * t;
		final double t4 = t3 * t;
		final double t5 = t4 * t;
		final double t6 = t5 * t;
		final double t7 = t6 * t;
		final double t8 = t7 * t;
		final double t9 = t8 * t;

		// Entry 0 is the curve point itself, with no step factor.
		accumulators[0].set(p.getPosition());

		// For entry k, x.valueAt(m) is the (k + m)-th derivative in the argument list, and each
		// term's step power equals that derivative's order; for entry 1, valueAt(0) is the first
		// derivative times t.
		Accumulator.accumulate(
			(x) -> 2.7557319223985893E-6 * t9 * x.valueAt(8) + -2.48015873015873E-5 * t8 * x.valueAt(7)
				+ 0.0001984126984126984D * t7 * x.valueAt(6) + -0.001388888888888889D * t6 * x.valueAt(5)
				+ 0.008333333333333333D * t5 * x.valueAt(4)  + -0.041666666666666664D * t4 * x.valueAt(3)
				+ 0.16666666666666666D * t3 * x.valueAt(2) + -0.5D * t2 * x.valueAt(1) + t * x.valueAt(0),
			types, accumulators[1], p.valueAt(1), p.valueAt(2), p.valueAt(3), p.valueAt(4),
			p.valueAt(5), p.valueAt(6), p.valueAt(7), p.valueAt(8), p.valueAt(9)
		);
		Accumulator.accumulate(
			(x) -> -0.0014054232804232803D * t9 * x.valueAt(7) + 0.006299603174603175D * t8 * x.valueAt(6)
				+ -0.025D * t7 * x.valueAt(5) + 0.08611111111111111D * t6 * x.valueAt(4)
				+ -0.25D * t5 * x.valueAt(3) + 0.5833333333333334D * t4 * x.valueAt(2)
				+ -1D * t3 * x.valueAt(1) + t2 * x.valueAt(0),
			types, accumulators[2], p.valueAt(2), p.valueAt(3), p.valueAt(4), p.valueAt(5), p.valueAt(6),
			p.valueAt(7), p.valueAt(8), p.valueAt(9)
		);
		Accumulator.accumulate(
			(x) -> 0.05001653439153439D * t9 * x.valueAt(6) + -0.14375D * t8 * x.valueAt(5)
				+ 0.35833333333333334D * t7 * x.valueAt(4) + -0.75D * t6 * x.valueAt(3)
				+ 1.25D * t5 * x.valueAt(2) + -1.5D * t4 * x.valueAt(1) + t3 * x.valueAt(0),
			types, accumulators[3], p.valueAt(3), p.valueAt(4), p.valueAt(5), p.valueAt(6), p.valueAt(7),
			p.valueAt(8), p.valueAt(9)
		);
		Accumulator.accumulate(
			(x) -> -0.5138888888888888D * t9 * x.valueAt(5) + 1.0125D * t8 * x.valueAt(4)
				+ -1.6666666666666667D * t7 * x.valueAt(3) + 2.1666666666666665D * t6 * x.valueAt(2)
				+ -2D * t5 * x.valueAt(1) + t4 * x.valueAt(0),
			types, accumulators[4], p.valueAt(4), p.valueAt(5), p.valueAt(6), p.valueAt(7), p.valueAt(8),
			p.valueAt(9)
		);
		Accumulator.accumulate(
			(x) -> 2.298611111111111D * t9 * x.valueAt(4) + -3.125D * t8 * x.valueAt(3)
				+ 3.3333333333333335D * t7 * x.valueAt(2) + -2.5D * t6 * x.valueAt(1) + t5 * x.valueAt(0),
			types, accumulators[5], p.valueAt(5), p.valueAt(6), p.valueAt(7), p.valueAt(8), p.valueAt(9)
		);
		Accumulator.accumulate(
			(x) -> -5.25D * t9 * x.valueAt(3) + 4.75D * t8 * x.valueAt(2) + -3D * t7 * x.valueAt(1) + t6 * x.valueAt(0),
			types, accumulators[6], p.valueAt(6), p.valueAt(7), p.valueAt(8), p.valueAt(9)
		);
		// The last three entries use helpers that take a fixed number of arguments; here x, y and
		// z are derivatives 7, 8 and 9.
		Accumulator.combineTriple(
			(x, y, z) -> 6.416666666666667D * t9 * z + -3.5D * t8 * y + t7 * x,
			types, accumulators[7], p.valueAt(7), p.valueAt(8), p.valueAt(9)
		);
		// With step 1 this entry is the eighth derivative minus 4 times the ninth.
		Accumulator.combine(
			(x, y) -> -4D * t9 * y + t8 * x, types, accumulators[8], p.valueAt(8), p.valueAt(9)
		);
		// The highest entry is step^9 times the ninth derivative, so step 2 scales it by 512.
		Accumulator.combineSingle(
			(x) -> t9 * x, types, accumulators[9], p.valueAt(9)
		);

		// Unchecked cast: the array comes from a raw Dimension, so its element type is not checked
		// against RMP here.
		return PersistentList.of((RMP[]) accumulators);
	}
}
