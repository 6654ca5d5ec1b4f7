/*
 * Read-only sequence of longs built on size and get: iteration, slicing, copying and the static
 * equality, ordering, hashing and text helpers reach elements through those calls or a range
 * iterator over them. Slices are views over the original, EMPTY stands in for zero-length slices,
 * and map gives a lazily converted object list.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.PrimitiveIterator;
import java.util.function.LongFunction;

public interface LongIndexable extends Sized, LongIterable {

    AbstractLongIndexable EMPTY = new EmptyLongIndexable();

    long get(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    @Override
    default PrimitiveIterator.OfLong longIterator() {
        // Iterates the whole sequence as the half-open range [0, size).
        return rangeIterator(0, size());
    }

    default PrimitiveIterator.OfLong rangeIterator(int from, int to) {

        return new LongRangeIterator(this, from, to);
    }

    @Override
    default Iterator<Long> iterator() {

        // The list iterator doubles as the plain iterator, boxing each long.
        return listIterator();
    }

    default ListIterator<Long> listIterator() {

        return new LongIndexableListIterator(this);
    }

    default AbstractLongIndexable subIndexable(int fromIndex, int toIndex) {

        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");

        int length = toIndex - fromIndex;

        // Zero-length ranges share EMPTY instead of allocating a view, e.g. subIndexable(3, 3)
        // returns EMPTY.
        return length == 0 ? EMPTY : new LongSubIndexable(this, length, fromIndex);
    }

    default AbstractLongIndexable tail(int fromIndex) {

        // fromIndex passes through IndexUtil.wrapIndexOf with this sequence before slicing to the
        // end.
        return subIndexable(IndexUtil.wrapIndexOf(fromIndex, this), size());
    }

    default long[] toArray() {

        if (isEmpty())
            return EmptyArrays.EMPTY_LONGS;

        long[] array = new long[size()];

        copyTo(array, 0);

        return array;
    }

    default int copyTo(long[] array, int offset) {

        return copyRangeTo(array, offset, 0, size());
    }

    default int copyRangeTo(long[] array, int index, int from, int count) {


        // Returns the index just past the last write, e.g. index 2 with count 3 gives 5; a range
        // beyond the sequence fails however get fails.
        PrimitiveIterator.OfLong iterator = rangeIterator(from, from + count);

        while (iterator.hasNext())
            array[index++] = iterator.nextLong();

        return index;
    }

    static AbstractLongIndexable of(long... values) {

        return new LongArrayIndexable(values);
    }

    static String describe(LongIndexable indexable) {

        if (indexable.isEmpty())
            return "[]";

        StringBuilder builder = new StringBuilder();

        // The first element is written before the loop so commas go only between elements, e.g. 1,
        // 2, 3 becomes [1,2,3].
        builder.append('[').append(indexable.get(0));

        PrimitiveIterator.OfLong iterator = indexable.tail(1).longIterator();

        while (iterator.hasNext())
            builder.append(',').append(iterator.nextLong());

        builder.append(']');

        return builder.toString();
    }

    static boolean contentEquals(LongIndexable indexable, LongIndexable other) {

        // Identity and size checks settle many cases before any element is read.
        if (indexable == other)
            return true;

        if (indexable.size() != other.size())
            return false;

        PrimitiveIterator.OfLong iterator = indexable.longIterator();
        PrimitiveIterator.OfLong otherIterator = other.longIterator();

        while (iterator.hasNext() && otherIterator.hasNext())
            if (iterator.nextLong() != otherIterator.nextLong())
                return false;

        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    static boolean contentEquals(LongIndexable indexable, Object other) {

        // Anything other than a LongIndexable, including null, is unequal.
        if (other instanceof LongIndexable)
            return contentEquals(indexable, (LongIndexable) other);

        return false;
    }

    static int compare(LongIndexable indexable, LongIndexable other) {

        PrimitiveIterator.OfLong iterator = indexable.longIterator();
        PrimitiveIterator.OfLong otherIterator = other.longIterator();

        int c = 0;

        while (iterator.hasNext() && otherIterator.hasNext())
            if ((c = Long.compare(iterator.nextLong(), otherIterator.nextLong())) != 0)
                return c;

        // When one sequence is a prefix of the other the longer sorts after, so [1,2] against
        // [1,2,3] gives -1.
        if (iterator.hasNext())
            return 1;

        if (otherIterator.hasNext())
            return -1;

        return 0;
    }

    static int contentHashCode(LongIndexable indexable) {

        int hashCode = 1;

        PrimitiveIterator.OfLong iterator = indexable.longIterator();

        // Same 31-based polynomial as java.util.List.hashCode over the boxed values, so [1] hashes
        // to 31 * 1 + 1 = 32.
        while (iterator.hasNext())
            hashCode = 31 * hashCode + Long.hashCode(iterator.next());

        return hashCode;
    }

    default <E> PersistentList<E> map(LongFunction<E> f) {

        // The mapper runs on each get, not once up front.
        return new LongMappedIndexable(this, f);
    }
}
