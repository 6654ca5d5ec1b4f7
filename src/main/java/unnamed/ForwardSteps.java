/*
 * Task that writes a stepper's successive states into a sorted node chain. execute changes the
 * stepper's state, so running it twice continues from the later position, and toString reports the
 * stepper's current state.
 */
package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Chains steps nodes: the stepper's current state first, then one node after each split.
 */
class ForwardSteps<P extends ControlPoint, MP extends Accumulator> implements Task {
    private final DerivativeNode<P> current;
    private final TreeNode<P, MP> stepper;
    private final int steps;

    ForwardSteps(DerivativeNode<P> current, TreeNode<P, MP> stepper, int steps) {
        if (steps <= 0) {
            throw new IllegalArgumentException("steps has to be positive, and not " + steps);
        }
        this.current = current;
        this.stepper = stepper;
        this.steps = steps;
    }

    @SuppressWarnings("WeakerAccess")
    protected DerivativeNode<P> getCurrent() {
        return current;
    }

    @Override
    public void execute(Consumer<Task> sink, double u0, double u1) {
        DerivativeNode<P> node = getCurrent().insertSorted(new DerivativeNode<>(stepper.getPosition(), stepper.getPoint()));
        // Starts at 1 because the first node is recorded before any split, so steps = 1 inserts
        // one node and never splits.
        for (int i = 1; i < steps; i++) {
            stepper.split();
            node = node.insertSorted(new DerivativeNode<>(stepper.getPosition(), stepper.getPoint()));
        }
    }

    @Override
    public String toString() {
        // Built from the stepper's live state, so after execute it shows the position the stepper
        // has advanced to.
        return String.format(Locale.US, "fwd!: %f -> %f, Δ=%f, #=%d",
                stepper.getPosition(), stepper.getPosition() + stepper.getStep() * (steps - 1),
                stepper.getStep(), steps);
    }
}
