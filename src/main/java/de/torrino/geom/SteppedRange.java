package de.torrino.geom;

/**
 * A closed range with an optional step size. If a step size is set, the bounds are
 * aligned so that the upper bound is not below the lower bound.
 */
public class SteppedRange extends ClosedRange implements Extent {
    /**
     * Always positive or +Infinity, where +Infinity means no step; normalizeStep enforces this.
     */
    protected final double step;

    /**
     * Calculates the step size such that it is either +Infinity or non-zero and positive
     * @param step the input step size
     * @return the normalized one
     */
    protected static double normalizeStep(double step) {
        // The sign is dropped, and zero is taken as "no step".
        step = Math.abs(step);
        if (step == 0.0) {
            step = Double.POSITIVE_INFINITY;
        }
        return step;
    }

    /**
     * Aligns the given range bounds without generating an object.
     * @param min the lower bound
     * @param max the upper bound
     * @param step the step width
     * @return a range aligned to the step width
     */
    protected static ValueRange align(double min, double max, double step) {
        // An infinite bound becomes one step away from the other one: min = -inf, max = 10, step 4
        // gives [6, 10]. With both infinite the result is [0, step].
        step = normalizeStep(step);
        if (step != Double.POSITIVE_INFINITY) {
            if (Double.isInfinite(min)) {
                if (Double.isInfinite(max)) {
                    min = 0.0;
                    max = step;
                } else {
                    min = max - step;
                }
            } else {
                if (Double.isInfinite(max)) {
                    max = min + step;
                } else if (min > max) {
                    // A max below min is raised by whole steps: min 10, max 3, step 4 gives 3 +
                    // ceil(7 / 4) * 4 = 11.
                    max = max + Math.ceil((min-max)/ step) * step;
                }
            }
        }
        return new ClosedRange(min, max);
    }

    public SteppedRange(ValueRange range) {
        super(range);
        this.step = Double.POSITIVE_INFINITY;
    }

    public SteppedRange(double min, double max, double step) {
        // Alignment runs before the super call, so the stored bounds are already aligned.
        super(align(min, max, step));
        this.step = normalizeStep(step);
    }

    public SteppedRange(ValueRange bounds, double step) {
        this(bounds.getMin(), bounds.getMax(), step);
    }

    /**
     * Returns whether a finite step size is set.
     * @return {@code true} if the step size is finite
     */
    @Override
    public boolean hasStep() {
        return this.step != Double.POSITIVE_INFINITY;
    }

    /**
     * Returns the step size of this range.
     * @return a value, +Infinity if there is no step
     */
    @Override
    public double getStep() {
        return step;
    }

    @Override
    public String toString() {
        return hasStep() ? ("[" + min + "," + max + "]%" + step) : ("[" + min + "," + max + "]");
    }
}
