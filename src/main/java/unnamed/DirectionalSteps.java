/*
 * Evaluates the curve over the boundary at evenly spaced parameters and inserts each result into
 * the sorted node chain that begins at the initial node. execute ignores the sink and its u0/u1
 * arguments.
 */
package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

class DirectionalSteps<P extends ControlPoint, MP extends Accumulator> implements Task {
    private final Boundary domain;
    private final SplineCurve<P, MP, ?, ?, ?> polynomial;
    private final DerivativeNode<P> initial;
    private final double start;
    private final double step;
    private final int steps;

    DirectionalSteps(Boundary domain, SplineCurve<P, MP, ?, ?, ?> polynomial, DerivativeNode<P> initial, double start, double step,
                     int steps) {
        if (steps <= 0) {
            throw new IllegalArgumentException("steps has to be positive, and not " + steps);
        }
        // Rejects a curve that the boundary does not fit, before any evaluation is attempted.
        if (!domain.fits(polynomial)) {
            throw new IllegalArgumentException("Control polygon and knot vector are incompatible!");
        }
        this.domain = domain;
        this.polynomial = polynomial;
        this.initial = initial;
        this.start = start;
        this.step = step;
        this.steps = steps;
    }

    @SuppressWarnings("WeakerAccess")
    protected DerivativeNode<P> getInitial() {
        return initial;
    }

    @Override
    public void execute(Consumer<Task> sink, double u0, double u1) {
        DerivativeNode<P> current = getInitial();
        for (int i = 0; i < steps; i++) {
            // Parameters run start, start+step, and so on. For example, start 0.5, step 0.25 and 3
            // steps give 0.5, 0.75 and 1.0.
            double parameter = start + i * step;
            // Each insertion starts from the node returned by the previous one, not from the head
            // of the chain.
            current = current.insertSorted(new DerivativeNode<>(parameter, domain.evaluate(parameter, polynomial)));
        }
    }

    @Override
    public String toString() {
        // Locale.US keeps '.' as the decimal separator. The end value is the last sampled
        // parameter, start + step·(steps − 1).
        return String.format(Locale.US, "dir!: %f -> %f, Δ=%f, #=%d", start, start + step * (steps - 1), step, steps);
    }
}
