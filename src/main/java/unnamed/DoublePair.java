/*
 * Immutable two-element sequence that compares its components with NumericUtil.equalWithNaN and
 * hashes the NumericUtil.canonicalDouble form of each one.
 */
package unnamed;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public final class DoublePair
implements Serializable, DoubleSequence {

    public final double first, second;

    public DoublePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public DoublePair swapped() {
        // When both components compare equal, the swapped pair would hold the same values, so this
        // instance is returned instead of a new one.
        if (NumericUtil.equalWithNaN(first, second)) {
            return this;
        } else {
            return new DoublePair(second, first);
        }
    }

    @Override
    public int size() {
        return 2;
    }

    @Override
    public double valueAt(int index) {
        switch (index) {
            case 0: return first;
            case 1: return second;
            default: throw new IndexOutOfBoundsException(String.format("Pair has only 2 elements, so %d is out of bounds!", index));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so a pair equals only another DoublePair.
        if (o == null || getClass() != o.getClass()) return false;
        DoublePair that = (DoublePair) o;
        return NumericUtil.equalWithNaN(that.first, first) &&
                NumericUtil.equalWithNaN(that.second, second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(NumericUtil.canonicalDouble(first), NumericUtil.canonicalDouble(second));
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot, whatever the default locale is.
        return String.format(Locale.US, "DoublePair(%s, %s)", first, second);
    }
}
