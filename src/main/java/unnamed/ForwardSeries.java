package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * The task responsible for evaluating a forward difference series.
 *
 * @param <P>  the Control Point type to use
 * @param <MP> the Accumulator type to use
 */
class ForwardSeries<P extends ControlPoint, MP extends Accumulator> implements Task {
    /**
     * the outer domain of evaluation
     */
    private final Boundary domain;
    /**
     * the curve to evaluate
     */
    private final SplineCurve<P, MP, ?, ?, ?> curve;
    /**
     * the lower bound derivatives
     */
    private final DerivativeNode<P> bounds;
    /**
     * the actual parameters to use by the evaluator
     */
    private final TreeNode<P, MP> params;
    /**
     * the number of evaluaion steps to perform
     */
    private final int steps;
    /**
     * whether the series advances in positive parameter direction
     */
    private final boolean forward;

    /**
     * Constructor.
     *
     * @param domain the outer domain for evaluation
     * @param curve  the curve to evaluate
     * @param bounds the lower bound node as far as information is already calculated
     * @param params the parameters to use for the evaluation
     * @param steps  the number of evaluation steps to perform
     */
    ForwardSeries(Boundary domain, SplineCurve<P, MP, ?, ?, ?> curve,
                  DerivativeNode<P> bounds,
                  TreeNode<P, MP> params,
                  int steps) {
        // Steps must be at least one. Zero or a negative count throws before any field is
        // assigned.
        if (steps <= 0) throw new IllegalArgumentException("steps has to be positive, and not " + steps);
        this.domain = domain;
        this.curve = curve;
        this.bounds = bounds;
        this.params = params;
        this.steps = steps;

        // The direction comes from the sign of params.getStep(). A zero step counts as
        // backward.
        this.forward = params.getStep() > 0;

        if (SplineCurve.checkForwardDiff) {
            DerivativeNode fwd = forward ? bounds.next : bounds.previous;
            assert fwd != null;
            double value = bounds.parameter;
            double check = fwd.parameter;
            // Debug check: the first parameter must lie midway between bounds and its neighbour in
            // the direction of travel. The tolerance scales with their gap. Example: bounds at 0.0
            // and neighbour at 1.0 require getPosition() within 1e-8 of 0.5.
            if (Math.abs((value + check) * 0.5 - params.getPosition()) > 1e-8 * Math.abs(value - check))
                throw new RuntimeException("FWD: Initialization error: fwd not in center!");
        }
    }

    protected DerivativeNode<P> getBounds() {
        return bounds;
    }

    @Override
    public void execute(Consumer<Task> taskSink, double diffLimit, double pointLimit) {
        DerivativeNode node = getBounds();
        double cLeft = Double.NaN;
        Dimension<P, MP, ?, ?, ?> evaluator = curve.getEvaluator();

        double unitParameter = params.getStep();
        for (int i = 0; i < steps; i++) {
            // Use the node returned by insert from here on. Later steps walk the list starting
            // from it.
            node = node.insertSorted(new DerivativeNode<>(params.getPosition(), params.getPoint()));

            if (SplineCurve.checkForwardDiff) {
                if (node.previous == null || node.next == null)
                    throw new RuntimeException("FWD: Add linked point at start or end!");
                double lLeft = node.previous.parameter;
                double lRight = node.next.parameter;
                if (Math.abs((lLeft + lRight) * 0.5 - node.parameter) > 1e-8 * (lRight - lLeft))
                    throw new RuntimeException(
                            String.format("FWD: uncentered value %f between %f and %f!",
                                node.parameter, lLeft, lRight));
            }

            // Get actual value for size
            double localSize = node.localValue(evaluator);

            // The first point whose measure exceeds diffLimit opens a range. The range stays open
            // until a point at or below the limit closes it.
            if (localSize > diffLimit) {
                if (Double.isNaN(cLeft))
                    cLeft = node.parameter;
            } else if (!Double.isNaN(cLeft)) {
                // We have a range at hand. Queue evaluation job
                double cRange = Math.abs(unitParameter * 0.5);
                double cRight = node.parameter;
                // Example: unitParameter 0.2 gives cRange 0.1. With cLeft 0.4 and cRight 0.7,
                // round(3) + 1 gives 4 steps.
                int cSteps = (int) Math.round(Math.abs(cRight - cLeft) / cRange) + 1;

                emitSegment(taskSink, node, evaluator, pointLimit, cSteps, true);

                cLeft = Double.NaN;
            }

            // Parameters and node advance only between iterations, so after the loop node still
            // sits on the last evaluated parameter. The open range below relies on this.
            if (i != steps - 1) {
                // Not the last iteration: advance to the next parameter
                params.split();
                node = forward ? node.next : node.previous;
                assert node != null;
            }
        }

        // Queue evaluation job for a range still open at the end
        if (!Double.isNaN(cLeft)) {
            double cRange = Math.abs(unitParameter * 0.5);
            double cRight = node.parameter;
            // This is one step more than for a closed range. The segment starts at the neighbour
            // beyond the last node in the direction of travel.
            int cSteps = (int) Math.round(Math.abs(cRight - cLeft) / cRange) + 2;

            DerivativeNode<P> dLeft = forward ? node.next : node.previous;
            assert dLeft != null;

            emitSegment(taskSink, dLeft, evaluator, pointLimit, cSteps, false);
        }
    }

    /**
     * Picks one of four task kinds. Below pointLimit it queues step tasks, otherwise a nested
     * series. DifferenceStep.isApplicable chooses between difference-based and directional
     * evaluation.
     */
    private void emitSegment(Consumer<Task> taskSink, DerivativeNode<P> node,
                             Dimension<P, MP, ?, ?, ?> evaluator,
                             double pointLimit, int cSteps,
                             boolean forceLeftOfNode) {
        // Half of the parameter step, with reversed sign
        double cRange = -0.5 * params.getStep();
        // small ranges are evaluated in steps, larger ones are split into further series
        if (Math.abs(cRange) < pointLimit) {
            if (DifferenceStep.isBelowMultiplicity(domain.getDegree(), evaluator.getDimension(), cSteps)) {
                taskSink.accept(new ForwardSteps<>(node,
                        forceLeftOfNode ? params.getEastChild() : params.getWestChild(), cSteps));
            } else {
                // Example: getPosition() 1.0 and getStep() 0.2 give cRange -0.1, so with offs
                // 0.5 the segment starts at 0.95.
                double offs = (forceLeftOfNode ? 0.5 : -0.5);
                taskSink.accept(new DirectionalSteps<>(domain, curve,
                        node, params.getPosition() + cRange * offs, cRange, cSteps));
            }
        } else {
            if (DifferenceStep.isBelowMultiplicity(domain.getDegree(), evaluator.getDimension(), cSteps)) {
                taskSink.accept(new ForwardSeries<>(domain, curve, node,
                        forceLeftOfNode ? params.getEastChild() : params.getWestChild(), cSteps));
            } else {
                double offs = (forceLeftOfNode ? 0.5 : -0.5);
                taskSink.accept(new ApproximateTask<>(domain, curve,
                        node, params.getPosition() + cRange * offs, cRange, cSteps));
            }
        }
    }

    @Override
    public String toString() {
        // Locale.US keeps a point as the decimal separator. Example: start 1.0, step 0.2 and 5
        // steps print an end of 1.8.
        return String.format(Locale.US, "FWD?: %f -> %f, \u0394=%f, #=%d",
                params.getPosition(), params.getPosition() + params.getStep() * (steps - 1),
                params.getStep(), steps);
    }
}
