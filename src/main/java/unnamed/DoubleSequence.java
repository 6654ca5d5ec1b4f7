package unnamed;

import de.torrino.geom.Epsilon;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.PrimitiveIterator;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleFunction;
import java.util.function.DoubleUnaryOperator;
import java.util.function.IntToDoubleFunction;
import java.util.function.ToDoubleFunction;

/**
 * A random access sequence of double values.
 */
public interface DoubleSequence
extends Sized, DoubleIterable {
    /** Single zero value as double sequence. */
    DoubleSequence ZERO2 = singleton(0.0);

    /** Constant to reuse for empty sequences. */
    AbstractDoubleSequence EMPTY = new EmptySequence();

    /**
     * Retrieves a value by its index
     * @param index the index of the value. Must be within `0` and `size()-1`.
     * @return the value at `index`
     * @throws IndexOutOfBoundsException if {@code index} is not within `0` and `size()-1`.
     */
    double valueAt(int index);

    /**
     * Retrieves a value by its index, using a wrapping system.
     * @param index the index of the value. Must be within `-size()` and `size()-1`. Values smaller than
     * `0` are counted from the back. So, `-1` will translate to `size()-1`.
     * @return the value at `index`
     * @throws IndexOutOfBoundsException if {@code index} is not within `0` and `size()-1` or `-size()` to `-1`.
     */
    default double valueAtWrapped(int index) {
        // The wrapped index is resolved first, so valueAt only ever sees an index from 0 to
        // size()-1.
        return valueAt(IndexUtil.wrapIndexOf(index, this));
    }

    /** `true` if and only if this has no elements. Possibly more efficient than `size() == 0`. */
    default boolean isEmpty() {
        return size() == 0;
    }

    @Override
    default PrimitiveIterator.OfDouble doubleIterator() {
        return rangeIterator(0, size());
    }

    /** Iterator over the values from `start` (inclusive) to `end` (exclusive). */
    default PrimitiveIterator.OfDouble rangeIterator(int start, int end) {
        return new RangeIterator(this, start, end);
    }

    @Override
    default Iterator<Double> iterator() {
        return listIterator();
    }

    /** Retrieves the first value of this indexable if any. Throws an exception otherwise. */
    default double first() {
        return valueAt(0);
    }

    /** Retrieves the last value of this indexable if any. Throws an exception otherwise. */
    default double last() {
        return valueAtWrapped(-1);
    }

    /**
     * Creates a new list iterator for this list.
     * @return a list iterator for this list
     */
    default ListIterator<Double> listIterator() {
        return new SequenceListIterator(this);
    }

    /**
     * Returns a view of the indexable between `fromIndex` (inclusive) and `toIndex`
     * (exclusive).
     *
     * @param fromIndex the first value of the view, inclusive
     * @param toIndex end of the indexable, exclusive
     * @throws IllegalArgumentException for `fromIndex > toIndex`
     * @throws IndexOutOfBoundsException if `fromIndex` is `< 0` or `toIndex` is `> size()`
     */
    default AbstractDoubleSequence slice(int fromIndex, int toIndex) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        } else if (toIndex > size()) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                ") > toIndex(" + toIndex + ")");
        }

        final int size = toIndex - fromIndex;

        // A zero-length slice returns the shared EMPTY instead of a view.
        return size == 0 ? EMPTY : new SlicedSequence(this, size, fromIndex);
    }

    /**
     * Returns the items starting at `fromIndex`, until `size()`.
     *
     * Negative values count from the back, so `-n` will return the `n` last items.
     */
    default AbstractDoubleSequence tail(int fromIndex) {
        // The negative index is resolved before slicing. tail(1) on [a, b, c] gives [b, c].
        final int startIndex = IndexUtil.wrapIndexOf(fromIndex, this);

        return slice(startIndex, size());
    }

    /**
     * Retrieves a view of the first `toIndex` items. Negative values will count from the back, so `-1`
     * will return all items except the last one.
     */
    default AbstractDoubleSequence head(int toIndex) {
        final int endIndex = IndexUtil.wrapIndexOf(toIndex,this);

        return slice(0, endIndex);
    }

    /** Efficiently move the contents into a double array.  */
    default double[] toArray() {
        // Returns the shared zero-length array, so two empty results are the same instance.
        if (isEmpty()) return EmptyArrays.EMPTY_DOUBLES;

        final double[] result = new double[size()];

        copyTo(result, 0);

        return result;
    }

    /** Efficiently move the contents into a double array.  */
    default int copyTo(double[] output, int targetStart) {
        return copyTo(output, targetStart, 0, size());
    }

    /** Efficiently move the contents into a double array.  */
    default int copyTo(double[] output, int targetStart, int start, int length) {
        int target = targetStart;
        PrimitiveIterator.OfDouble iterator = rangeIterator(start, start+length);

        while (iterator.hasNext()) {
            output[target++] = iterator.nextDouble();
        }

        return target;
    }

    /** Applies a reduction on all values of this sequence. */
    default double reduce(double zeroValue, DoubleBinaryOperator reducer) {
        double result = zeroValue;
        PrimitiveIterator.OfDouble iterator = doubleIterator();

        while (iterator.hasNext()) {
            final double next = iterator.nextDouble();
            result = reducer.applyAsDouble(result, next);
        }

        return result;
    }

    /** Creates a new sequence from a copy of the values of this one. */
    default DoubleSequence sorted() {
        return ViewFactory.wrapDoubles(toArray());
    }

    /**
     * Map the contents to a new persistent list.
     *
     * @param mapper function mapping any double to the resulting value
     * @param <T> the type of the result list.
     */
    default <T> PersistentList<T> mapToObj(DoubleFunction<? extends T> mapper) {
        return new MappedSequence(this, mapper);
    }

    /**
     * Maps the values to new ones.
     */
    default DoubleSequence map(DoubleUnaryOperator mapper) {
        // Lazy: mapper is re-applied on every valueAt, and it reads this sequence at access time.
        return generate(size(), index -> mapper.applyAsDouble(valueAt(index)));
    }

    /** Calculate the differences between continuous elements.  */
    default DoubleSequence differences() {
        final int size =  size() - 1;

        if (size <= 0) return DoubleSequence.empty();

        return generate(size, index ->
            valueAt(index+1) - valueAt(index));
    }

    /** Maps the elements of a list to sequence elements. */
    static <T> AbstractDoubleSequence ofList(List<T> list, ToDoubleFunction<? super T> mapper) {
        return new ListSequence<>(mapper, list);
    }

    /** Maps the elements of a list to sequence elements. */
    static <T> AbstractDoubleSequence ofIndexed(PersistentList<T> list, ToDoubleFunction<? super T> mapper) {
        return new IndexedSequence<>(mapper, list);
    }

    /** Wraps an array of numbers. */
    static AbstractDoubleSequence ofNumbers(Number...numbers) {
        return new NumberSequence(numbers);
    }

    /** Wraps an array of double numbers. */
    static AbstractDoubleSequence of(double...numbers) {
        return new DoubleArraySequence(numbers);
    }

    /** Wraps an array slice of doubles. */
    static AbstractDoubleSequence ofRange(double[] numbers, int fromIndex, int length) {
        if (fromIndex < 0 || length < 0 || fromIndex + length > numbers.length) {
            throw new IndexOutOfBoundsException("Start or end outside of range!");
        } else if (length == 0) {
            return EMPTY;
        } else {
            return new ArraySliceSequence(length, numbers, fromIndex);
        }
    }

    @SafeVarargs
    static <T> AbstractDoubleSequence ofObjects(ToDoubleFunction<? super T> mapper, T...objects) {
        return new ObjectSequence(objects, mapper);
    }

    /**
     * Create a "function" sequence. This is esp. useful for cheap calculation and processing of values.
     * @param size the size of the generated sequence
     * @param generator mapping any value smaller than `size` to a double value.
     */
    static AbstractDoubleSequence generate(int size, IntToDoubleFunction generator) {
        // Zero is tested before negative sizes, so generate(0, g) never calls g and returns EMPTY.
        if (size == 0) {
            return EMPTY;
        } else if (size < 0) {
            throw new IndexOutOfBoundsException("Indexables with negative size are impossible: " + size);
        } else {
            return new FunctionSequence(size, generator);
        }
    }

    /** Convert a single value into a sequence. */
    static AbstractDoubleSequence singleton(double value) {
        return new SingletonSequence(value);
    }

    /** The empty sequence. */
    static AbstractDoubleSequence empty() {
        return EMPTY;
    }

    /** Formats an indexable in the best way possible for humans. */
    static String format(DoubleSequence sequence) {
        if (sequence.isEmpty()) return "[]";

        final StringBuilder builder = new StringBuilder();
        // The first value is appended before the loop, so separators only come before later
        // values. [1, 2] prints as "[1.0,2.0]" with no spaces.
        builder.append('[').append(sequence.valueAt(0));
        final PrimitiveIterator.OfDouble iterator = sequence.tail(1).doubleIterator();

        while (iterator.hasNext()) {
            final double number = iterator.nextDouble();
            builder.append(',').append(number);
        }

        builder.append(']');

        return builder.toString();
    }

    /**
     * Compares element by element within Tolerance.DEFAULT instead of requiring exact equality.
     */
    static boolean sameValues(DoubleSequence a, DoubleSequence b) {
        return DoubleSequence.sameValuesWithin(a, b, Epsilon.DEFAULT);
    }

    static boolean sameValuesWithin(DoubleSequence a, DoubleSequence b,
                                        Epsilon tolerance) {
        // The same reference is equal without iterating, and different sizes are unequal without
        // reading any values.
        if (a == b) return true;
        else if (a.size() != b.size()) return false;

        final PrimitiveIterator.OfDouble leftIterator = a.doubleIterator();
        final PrimitiveIterator.OfDouble rightIterator = b.doubleIterator();

        while (leftIterator.hasNext() && rightIterator.hasNext()) {
            final double next1 = leftIterator.next();
            final double next2 = rightIterator.next();

            if (!tolerance.testDoubles(next1, next2)) return false;
        }

        // Both iterators must be exhausted, in case a sequence yields a different count than its
        // size().
        return !leftIterator.hasNext() && !rightIterator.hasNext();
    }

    static boolean sameAs(DoubleSequence first, Object another) {
        if (another instanceof DoubleSequence) {
            return sameValues(first, (DoubleSequence) another);
        } else {
            return false;
        }
    }

    /**
     * Lexicographic order by Double.compare, so NaN sorts above every number and -0.0 sorts below
     * 0.0. A proper prefix sorts first: [1, 2] comes before [1, 2, 0].
     */
    static int compareValues(DoubleSequence a, DoubleSequence b) {
        final PrimitiveIterator.OfDouble leftIterator = a.doubleIterator();
        final PrimitiveIterator.OfDouble rightIterator = b.doubleIterator();

        while (leftIterator.hasNext() && rightIterator.hasNext()) {
            final int comparison = Double.compare(leftIterator.nextDouble(), rightIterator.nextDouble());

            if (comparison != 0) return comparison;
        }

        if (leftIterator.hasNext()) return 1;
        else if (rightIterator.hasNext()) return -1;
        else return 0;
    }

    static int hashOf(DoubleSequence leading) {
        // Polynomial hash with base 31, starting at 1. An empty sequence hashes to 1, matching
        // EmptySequence.hashCode.
        int hashCode = 1;
        final PrimitiveIterator.OfDouble iterator = leading.doubleIterator();

        while (iterator.hasNext()) {
            final double number = iterator.next();
            hashCode = 31 * hashCode + NumericUtil.hashDouble(number);
        }

        return hashCode;
    }

    /**
     * Performs a BINARY SEARCH, and returns the position within it.
     * @param searchedValue - the value to be searched for in a sorted array.
     * @return index of the search key, if it is contained in the list;
     *         otherwise, <tt>(-(<i>insertion point</i>) - 1)</tt>.  The
     *         <i>insertion point</i> is defined as the point at which the
     *         key would be inserted into the list: the index of the first
     *         element greater than the key, or <tt>size()</tt> if all
     *         elements in the list are less than the specified key.  Note
     *         that this guarantees that the return value will be &gt;= 0 if
     *         and only if the key is found.
     */
    default int binarySearch(double searchedValue) {
        int low = 0;
        int high = size()-1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            final int mid = (low + high) >>> 1;
            final double midVal = valueAt(mid);

            if (midVal < searchedValue) {
                low = mid + 1;

            } else if (midVal > searchedValue) {
                high = mid - 1;

            } else {
                // key found
                return mid;
            }
        }

        return -(low + 1);  // key not found.
    }

    /**
     * Converts this sequence to statistics.
     */
    default Extremum toStatistics() {
        // Computes the statistics before returning, so callers get a filled-in result.
        final Extremum extremum = Extremum.of(this);
        extremum.compute();

        return extremum;
    }
}
