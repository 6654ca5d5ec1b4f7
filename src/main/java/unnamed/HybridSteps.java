package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Task that records the stepper's current state and then alternates split and record until it has
 * inserted steps nodes into the sorted chain. It changes the stepper, and toString reads the
 * stepper's live state.
 */
class HybridSteps<P extends ControlPoint, MP extends Accumulator> implements Task {
    private final BlendMatrix<P, MP> stepper;
    private final DerivativeNode<P> start;
    private final int steps;

    HybridSteps(BlendMatrix<P, MP> stepper, DerivativeNode<P> start, int steps) {
        if (steps <= 0) {
            throw new IllegalArgumentException("steps has to be positive, and not " + steps);
        }
        this.stepper = stepper;
        this.start = start;
        this.steps = steps;
    }

    @SuppressWarnings("WeakerAccess")
    protected DerivativeNode<P> getStart() {
        return start;
    }

    @Override
    public void execute(Consumer<Task> sink, double u0, double u1) {
        // Counting starts at 1 because the node recorded before the loop counts as the first step.
        int i = 1;
        int n = steps;
        // Each insertion continues from the node returned by the previous one.
        DerivativeNode<P> node = getStart().insertSorted(new DerivativeNode<>(stepper.getPosition(), stepper.getPoint()));
        while (i < n) {
            stepper.split();
            node = node.insertSorted(new DerivativeNode<>(stepper.getPosition(), stepper.getPoint()));
            i++;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "hyb!: %f -> %f, Δ=%f, #=%d",
                stepper.getPosition(), stepper.getPosition() + stepper.getStep() * (steps - 1),
                stepper.getStep(), steps);
    }
}
