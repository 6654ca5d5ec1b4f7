/*
 * An affine view of another sequence that subtracts offset from each value before scaling it, with
 * the same size as its source.
 */
package unnamed;

class ScaledSequence extends AbstractDoubleSequence {

        final DoubleSequence source;
        final double scale, offset;
        final SplineCurve curve;

        ScaledSequence(SplineCurve curve, DoubleSequence source, double scale, double offset) {
            super();
            this.curve = curve;
            this.source = source;
            this.scale = scale;
            this.offset = offset;
        }

        @Override
        public int size() {
            return source.size();
        }

        @Override
        public double valueAt(int index) {
            // Offset is removed first, so with scale 2 and offset 1 a source value of 4 becomes 6.
            return scale * (source.valueAt(index) - offset);
        }

}
