/*
 * Samples a spline at evenly spaced parameters and inserts each evaluated point into a sorted
 * chain of derivative nodes. It finds every run of samples whose local value exceeds t1 and hands
 * it off as a refinement task. Each run is sampled again in the opposite direction at half the
 * spacing, starting a quarter step beyond the run's end. emitSegment picks the task kind from that
 * spacing, the threshold t2 and whether a difference step can be built, and may queue another
 * ApproximateTask that repeats the process more finely.
 */
package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

class ApproximateTask<P extends ControlPoint, MP extends Accumulator> implements Task {
	private final Boundary knots;
	private final SplineCurve<P, MP, ?, ?, ?> controlPolygon;
	private final DerivativeNode<P> startPoint;
	private final double start;
	/**
	 * Signed spacing between samples; its sign decides whether execute walks the node chain
	 * through next or through previous.
	 */
	private final double interval;
	
	private final int steps;
	
	ApproximateTask(Boundary knots, SplineCurve<P, MP, ?, ?, ?> controlPolygon, DerivativeNode<P> startPoint,
			double start, double interval, int steps) {
		// Rejects zero or negative counts, so the loop in execute always samples at least once.
		if (steps <= 0) {
			throw new IllegalArgumentException("steps has to be positive, and not " + steps);
		}
		if (!knots.fits(controlPolygon)) {
			throw new IllegalArgumentException("Control polygon and knot vector are incompatible!");
		}
		
		this.knots = knots;
		this.controlPolygon = controlPolygon;
		this.startPoint = startPoint;
		this.start = start;
		this.interval = interval;
		this.steps = steps;
	}
	
	protected DerivativeNode<P> getStartPoint() {
		return this.startPoint;
	}
	
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void execute(Consumer<Task> refinements, double t1, double t2) {
		DerivativeNode<P> startPoint = this.getStartPoint();
		
		// NaN means no run above t1 is open; otherwise this holds the parameter of the run's first
		// node.
		double stableStart = Double.NaN;
		
		final double dt = this.interval;
		final Dimension dim = this.controlPolygon.getEvaluator();
		
		final boolean isIncreasing = dt > 0;
		
		for (int i = 0; i < this.steps; i++) {
			final double middle = this.start + i * this.interval;
			startPoint = startPoint.insertSorted(new DerivativeNode<>(middle, this.knots.evaluate(middle, this.controlPolygon)));
			
			final double v = startPoint.localValue(dim);
			if (v > t1) {
				// Set stable start
				if (Double.isNaN(stableStart)) {
					stableStart = startPoint.parameter;
				}
			} else if (!Double.isNaN(stableStart)) {
				// End stable area
				final double currentStart = middle - 0.25 * this.interval;
				final double innerInterval = -0.5 * dt;
				
				int innerSteps = (int) Math.round(Math.abs((startPoint.parameter - stableStart) / innerInterval)) + 1;
				this.emitSegment(refinements, startPoint, currentStart, innerInterval, innerSteps, dim, t2);
				
				stableStart = Double.NaN;
			}
			
			// There is no move after the last sample, so a run still open below starts from the
			// final node.
			if (i != this.steps - 1) {
				startPoint = (isIncreasing) ? startPoint.next : startPoint.previous;
				assert startPoint != null;
			}
		}
		
		if (!Double.isNaN(stableStart)) {
			final double currentStart = this.start + (this.steps - 1) * this.interval + 0.25 * this.interval;
			final double innerInterval = -0.5 * dt;
			// A run still open at the last step adds 2 to its count instead of the 1 used for a
			// run closed inside the loop.
			final int innerSteps = (int) Math.round(Math.abs((startPoint.parameter - stableStart) / innerInterval)) + 2;
			this.emitSegment(refinements, startPoint, currentStart, innerInterval, innerSteps, dim, t2);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void emitSegment(Consumer<Task> refinements, DerivativeNode<P> startPoint, double currentStart, double innerInterval, int innerSteps, Dimension<P, MP, ?, ?, ?> dim, double maxIntervalSize) {
		// Spacing within t2 gives a finishing task (ForwardSteps or DirectionalSteps), and larger
		// spacing gives one that subdivides further (ForwardSeries or a nested ApproximateTask);
		// each branch uses the difference-step form only if the multiplicity check passes and
		// create returns non-null.
		if (Math.abs(innerInterval) <= maxIntervalSize) {
			if (DifferenceStep.isBelowMaxMultiplicity(this.knots.getDegree(), dim.getDimension(), innerSteps)) {
				DifferenceStep firstStep = DifferenceStep.create(this.knots, this.controlPolygon, currentStart, innerInterval);
				
				if (firstStep != null) {
					refinements.accept(new ForwardSteps<>(startPoint, firstStep, innerSteps));
					return;
				}
			}
			refinements.accept(new DirectionalSteps<>(this.knots, this.controlPolygon, startPoint, currentStart, innerInterval, innerSteps));
		} else {
			if (DifferenceStep.isBelowMaxMultiplicity(this.knots.getDegree(), dim.getDimension(), innerSteps)) {
				DifferenceStep firstStep = DifferenceStep.create(this.knots, this.controlPolygon, currentStart, innerInterval);
				
				if (firstStep != null) {
					refinements.accept(new ForwardSeries<>(this.knots, this.controlPolygon, startPoint, firstStep, innerSteps));
					return;
				}
			}
			refinements.accept(new ApproximateTask<>(this.knots, this.controlPolygon, startPoint, currentStart, innerInterval, innerSteps));
		}
	}
	
	@Override
	public String toString() {
		// Reports the first and last sampled parameters, start and start + interval * (steps - 1).
		return String.format(Locale.US, "DIR?: %f -> %f, Δ=%f, #=%d", this.start, this.start + this.interval * (this.steps - 1), this.interval, this.steps);
	}
}
