/*
 * Computes each value on demand by calling generator with its index; only the length and the
 * function are stored.
 */
package unnamed;

import java.util.function.IntToDoubleFunction;

/** Function based generator for {@link DoubleSequence}s. */
final class FunctionSequence
extends AbstractDoubleSequence {
    final int length;
    final IntToDoubleFunction generator;

    FunctionSequence(int length, IntToDoubleFunction generator) {
        super();
        this.length = length;
        this.generator = generator;
    }

    @Override
    public double valueAt(int index) {
        // The range is checked here, before generator runs: with length 3, valueAt(3) throws
        // instead of calling generator with 3.
        if (index >= 0 && index < length) {
            return generator.applyAsDouble(index);
        } else {
            throw new IndexOutOfBoundsException(String.format("Element %d requested from indexable with size %d!", index, length));
        }
    }

    @Override
    public int size() {
        return this.length;
    }

}
