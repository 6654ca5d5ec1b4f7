package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * The task responsible for evaluating a hybrid-difference series.
 *
 * @param <P>  the Control Point type to use
 * @param <MP> the Accumulator type to use
 */
class HybridSeries<P extends ControlPoint, MP extends Accumulator> implements Task {
    /**
     * the actual parameters to use by the evaluator
     */
    private final BlendMatrix<P, MP> params;
    /**
     * the lower bound derivatives
     */
    private final DerivativeNode<P> bounds;
    /**
     * the number of evaluation steps to perform
     */
    private final int steps;
    /**
     * whether the series advances in positive parameter direction
     */
    private final boolean forward;

    /**
     * Constructor.
     *
     * @param params the parameters to use for the evaluation
     * @param bounds the lower bound node as far as information is already calculated
     * @param steps  the number of evaluation steps to perform
     */
    HybridSeries(BlendMatrix<P, MP> params,
                 DerivativeNode<P> bounds,
                 int steps) {
        // Steps must be at least one. Zero or a negative count throws before any field is
        // assigned.
        if (steps <= 0) throw new IllegalArgumentException("steps has to be positive, and not " + steps);
        this.bounds = bounds;
        this.params = params;
        this.steps = steps;

        // The direction follows the sign of getStep(). A zero step counts as backward.
        this.forward = params.getStep() > 0;

        if (SplineCurve.checkForwardDiff) {
            DerivativeNode fwd = forward ? bounds.next : bounds.previous;
            assert fwd != null;
            double value = bounds.parameter;
            double check = fwd.parameter;
            // Debug check that the start parameter lies midway between bounds and its neighbour in
            // the direction of travel, within 1e-8 of their gap.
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
        Dimension<P, MP, ?, ?, ?> evaluator = params.getSpace();

        double unitParameter = params.getStep();
        for (int i = 0; i < steps; i++) {
            // Later steps walk the list from the node returned by insert.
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

            if (localSize > diffLimit) {
                if (Double.isNaN(cLeft))
                    cLeft = node.parameter;
            } else if (!Double.isNaN(cLeft)) {
                // We have a range at hand. Queue evaluation job
                double cRange = Math.abs(unitParameter * 0.5);
                double cRight = node.parameter;
                // Example: step 0.4 gives cRange 0.2. cLeft 1.0 and cRight 1.6 give round(3) + 1 =
                // 4 steps.
                int cSteps = (int) Math.round(Math.abs(cRight - cLeft) / cRange) + 1;

                emitSegment(taskSink, node, pointLimit, cSteps, true);

                cLeft = Double.NaN;
            }

            // Advancing only between iterations leaves node on the last evaluated parameter, which
            // the trailing range needs.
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
            // One step more than a closed range. It starts at the neighbour beyond the last node.
            int cSteps = (int) Math.round(Math.abs(cRight - cLeft) / cRange) + 2;

            DerivativeNode<P> dLeft = forward ? node.next : node.previous;
            assert dLeft != null;

            emitSegment(taskSink, dLeft, pointLimit, cSteps, false);
        }
    }

    private void emitSegment(Consumer<Task> taskSink, DerivativeNode<P> node,
                             double pointLimit, int cSteps,
                             boolean forceLeftOfNode) {
        // Half of the parameter step, with reversed sign
        double cRange = -0.5 * params.getStep();
        double offs = (forceLeftOfNode ? 0.5 : -0.5);
        // The segment shares points, evaluator and basis, and its step is minus half of this step.
        // Example: start 2.0 and step 0.4 give a start of 1.9 with step -0.2, so a nested series
        // runs against this one's direction.
        BlendMatrix<P, MP> segParams = new BlendMatrix<>(params.getDegree(),
                params.getPosition() + cRange * offs, cRange, params.getSpace(), params.getPointFunction());
        // small ranges are evaluated in steps, larger ones are split into further series
        taskSink.accept((Math.abs(cRange) < pointLimit) ? new HybridSteps<>(segParams, node, cSteps)
                : new HybridSeries<>(segParams, node, cSteps));
    }

    @Override
    public String toString() {
        // Locale.US keeps a point as the decimal separator whatever the default locale is.
        return String.format(Locale.US, "HYB?: %f -> %f, \u0394=%f, #=%d",
                params.getPosition(), params.getPosition() + params.getStep() * (steps - 1),
                params.getStep(), steps);
    }
}
