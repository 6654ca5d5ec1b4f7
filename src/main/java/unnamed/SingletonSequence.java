/*
 * One-element sequence that answers first, last, toArray and copyTo directly from its stored value
 * instead of through the iterator-based defaults.
 */
package unnamed;

/** A sequence of only one single value. */
final class SingletonSequence
extends AbstractDoubleSequence {
    final double value;

    SingletonSequence(double value) {
        super();
        this.value = value;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public double valueAt(int index) {
        // Only index 0 is valid; -1 throws here, although valueAtWrapped turns it into 0 before
        // calling.
        if (index != 0) {
            throw new IndexOutOfBoundsException(String.format("Index %d for indexable of size 1!", index));
        } else {
            return value;
        }
    }

    @Override
    public double first() {
        return value;
    }

    @Override
    public double last() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public double[] toArray() {
        return new double[] { value };
    }

    @Override
    public int copyTo(double[] output, int targetStart) {
        // Returns the next free position; output must have room at targetStart.
        output[targetStart] = value;

        return targetStart + 1;
    }
}
