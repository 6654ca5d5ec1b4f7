/*
 * Yields count values computed on demand as start + index * step, so start 1 and step -0.5 give 1,
 * 0.5, 0, and so on.
 */
package unnamed;

class StepSequence extends AbstractDoubleSequence {
    final int count;
    final double start;
    final double step;
    final SurfaceDescriptor source;

    StepSequence(SurfaceDescriptor source, int count, double start, double step) {
        this.source = source;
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
        return start + (index * step);
    }
}
