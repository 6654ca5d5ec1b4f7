/*
 * Describes count values that begin at start and are spaced by step, computing each value on
 * demand instead of storing it.
 */
package unnamed;

/**
 * An evenly spaced sequence of values.
 */
class LinearSampling extends AbstractDoubleSequence {
    final int count;
    final double start;
    final double step;
    final TrimmedSurface owner;
    LinearSampling(TrimmedSurface owner, int count, double start, double step) {
        this.owner = owner;
        this.count = count;
        this.start = start;
        this.step = step;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public double valueAt(int index) {
        // Example: start 0.5 and step 0.25 give index 2 the value 1.0.
        return start + index *step;
    }
}
