/*
 * Keeps a position, a fixed step and a list of forward differences, where entry 0 is the current
 * value that getParameter returns and the list size sets the degree. Each split folds every
 * difference into the entry below it and then moves the position on by one step.
 */
package unnamed;

/**
 * Base for steppers that advance a position by a fixed step while updating
 * a list of forward differences.
 */
public abstract class AbstractStepper<P extends ControlPoint,MP extends Accumulator> implements DifferenceStep<P,MP> {
	protected final Dimension<P,MP,?,?,?> domain;
	protected double position;
	protected final double step;
	protected final PersistentList<MP> differences;

	protected AbstractStepper(Dimension<P,MP,?,?,?> dimension, double d, double s,
			ControlPoint... points) {
		// Copies each control point into a new mutable point, so n points give degree n - 1.
		this(dimension, d, s, buildDifferences(dimension, PersistentList.of(points)));
	}

	/**
	 * Requires at least one difference so that getParameter and getDegree always have an entry to
	 * use.
	 */
	protected AbstractStepper(Dimension<P,MP,?,?,?> dimension, double d, double s,
			PersistentList<MP> differences) {
		if (differences.isEmpty()) {
			throw new IllegalArgumentException("Need at least 1 difference!");
		}
		this.domain = dimension;
		this.position = d;
		this.step = s;
		this.differences = differences;
	}

	protected static <MPT extends Accumulator> PersistentList<MPT> buildDifferences(Dimension<?,MPT,?,?,?> dim,
		PersistentList<? extends ControlPoint> cps) {
		Accumulator[] diffs = dim.newMutableArray(cps.size());
			for (int i = diffs.length -1; i >= 0; i--) {
			diffs[i] = dim.newMutablePoint();
			diffs[i].set(cps.get(i));
		}
		return PersistentList.of((MPT[]) diffs);
	}

	@Override
	public Dimension<P,MP, ?, ?, ?> getSpace() {
		return domain;
	}

	@Override
	public int getDegree() {
		return differences.size() - 1;
	}

	@Override
	public double getStep() {
		return step;
	}

	@Override
	public double getPosition() {
		return position;
	}

	@Override
	public MP getParameter() {
		return differences.get(0);
	}

	@Override
	public void split() {
		// Runs from the top entry down, so each entry adds its successor's already updated value;
		// entries [a, b, c] become [a + b + c, b + c, c] after one split.
		for (int i = differences.size() - 2; i >= 0; i--) {
			domain.addInPlace(differences.get(i), differences.get(i + 1));
		}
		position += step;
	}
}
