/*
 * Wraps a Number array and converts an element with doubleValue on every read; a null element
 * throws NullPointerException.
 */
package unnamed;

final class NumberSequence
extends AbstractDoubleSequence {
    final Number[] values;

    NumberSequence(Number[] values) {
        super();
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public double valueAt(int index) {
        return values[index].doubleValue();
    }
}
