/*
 * An arithmetic sequence of size values that begins at start and is spaced by step, so with start
 * 0.5 and step 0.25 index 2 is 1.0.
 */
package unnamed;

class UniformSequence extends AbstractDoubleSequence {

        final int size;
        final double start;
        final double step;

        final TrimmedSurface owner;

        UniformSequence(TrimmedSurface owner, int size, double start, double step) {
            super();
            this.owner = owner;
            this.size = size;
            this.start = start;
            this.step = step;
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public double valueAt(int index) {
            return start + index * step;
        }

}
