/*
 * Yields count values from the wrapped sequence followed by one extra trailing positive infinity.
 */
package unnamed;

class InfinityTerminatedSequence extends AbstractDoubleSequence {

        final int count;
        final DoubleSequence values;
        final SplineCurve curve;

        InfinityTerminatedSequence(SplineCurve curve, int count, DoubleSequence values) {
            super();
            this.curve = curve;
            this.count = count;
            this.values = values;
        }

        @Override
        public int size() {
            return count + 1;
        }

        @Override
        public double valueAt(int i) {
            // Only index count yields infinity; with count 3, indices 0 to 2 come from values and
            // index 3 is infinite.
            return i == count ? Double.POSITIVE_INFINITY : values.valueAt(i);
        }

}
