/*
 * Sequence with no elements that answers each operation directly. Reads throw
 * IndexOutOfBoundsException, copies and reductions return their input unchanged, and iterators
 * come from shared empty instances. DoubleSequence.EMPTY holds the instance that slice, generate,
 * ofRange and empty return for size zero.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.PrimitiveIterator;
import java.util.function.Consumer;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

/** Indexable without any values. */
final class EmptySequence extends AbstractDoubleSequence {
    @Override
    public int size() {
        return 0;
    }

    @Override
    public double valueAt(int index) {
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public double first() {
        throw new IndexOutOfBoundsException("Empty indexable has no first value!");
    }

    @Override
    public double last() {
        throw new IndexOutOfBoundsException("Empty indexable has no last value!");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public double[] toArray() {
        return EmptyArrays.EMPTY_DOUBLES;
    }

    @Override
    public int copyTo(double[] output, int targetStart) {
        // Nothing is written, so the returned next target position is simply targetStart.
        return targetStart;
    }

    @Override
    public int copyTo(double[] output, int targetStart, int start, int length) {
        return targetStart;
    }

    @Override
    public double reduce(double zeroValue, DoubleBinaryOperator reducer) {
        // Folding nothing yields the seed; reducer is never called.
        return zeroValue;
    }

    // empty iterators can be shared
    @Override
    public Iterator<Double> iterator() {
        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Double> listIterator() {
        return EmptyIterators.emptyListIterator();
    }

    @Override
    public PrimitiveIterator.OfDouble doubleIterator() {
        return EmptyIterators.EMPTY_DOUBLE_ITERATOR;
    }

    @Override
    public int compareWith(DoubleSequence another) {
        // Empty sorts before every non-empty sequence, matching compareValues, which returns -1
        // when only the right side still has values.
        return another.isEmpty() ? 0 : -1;
    }

    @Override
    public String toString() {
        return "[]";
    }

    @Override
    public int hashCode() {
        // 1 is what DoubleSequence.hashOf returns for no elements, so empty sequences of other
        // classes hash the same.
        return 1;
    }

    @Override
    public boolean equals(Object other) {
        // Any DoubleSequence that reports isEmpty counts as equal, whatever its class.
        return other instanceof DoubleSequence && ((DoubleSequence)other).isEmpty();
    }

    @Override
    public void forEachDouble(DoubleConsumer action) {
    }

    public AbstractDoubleSequence self() {
        return this;
    }

    @Override
    public <T> PersistentList<T> mapToObj(DoubleFunction<? extends T> mapper) {
        return PersistentList.emptyList();
    }

    @Override
    public void forEach(Consumer<? super Double> action) {
    }

    @Override
    public int binarySearch(double value) {
        // -1 is -(0 + 1), meaning insertion point 0, the same result the general binary search
        // gives for size zero.
        return -1;
    }

    @Override
    public DoubleSequence sorted() {
        return self();
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((DoubleSequence)o);
    }
}
