/*
 * Read-only random-access sequence of shorts: implementations supply size and shortAt and inherit
 * iteration, slicing and array copying. The static helpers give content-based equality, ordering,
 * hashing and text. Iteration runs through ShortRangeIterator over index ranges, and slices are
 * SubShortIndexable views that read through to their source instead of copying. Because the
 * helpers take any two ShortIndexables, different implementations holding the same elements
 * compare, equal and hash alike.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public interface ShortIndexable extends Sized, ShortIterable {

    /**
     * Shared constants: a one-element sequence holding 0, and the single empty instance that every
     * zero-length slice returns.
     */
    ShortIndexable zero = single((short)0);
    AbstractShortIndexable empty = new EmptyShortIndexable();

    short shortAt(int index);

    /**
     * This may be faster than checking size == 0 or similar
     */
    default boolean isEmptyIndexable() { return size() == 0; }

    @Override
    default ShortIterator shortIterator() {
        return iteratorRange(0, size());
    }

    /**
     * No bounds are checked here; a bad index surfaces only when shortAt is reached.
     */
    default ShortIterator iteratorRange(int fromInclusive, int toExclusive) {
        return new ShortRangeIterator(this, fromInclusive, toExclusive);
    }

    @Override
    default Iterator<Short> iterator() {
        // Yields boxed Short values through the list iterator, while shortIterator returns
        // primitives.
        return listIterator();
    }

    default ListIterator<Short> listIterator() {
        return new ShortListIterator(this);
    }

    default AbstractShortIndexable subIndexable(int fromIndex, int toIndex) {
        // Bounds follow List.subList, with fromIndex inclusive and toIndex exclusive: on size 5,
        // subIndexable(1, 4) is a three-element view starting at index 1.
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
        int len = toIndex - fromIndex;
        // Every zero-length slice shares the one empty instance instead of allocating a view.
        if (len == 0) {
            return empty;
        }
        else {
            return new SubShortIndexable(this, len, fromIndex);
        }
    }

    default AbstractShortIndexable tail(int fromIndex) {
        // A negative fromIndex counts from the end: on size 5, tail(-2) wraps to 3 and gives the
        // last two elements, while anything below -5 throws.
        return subIndexable(IndexUtil.wrapIndexOf(fromIndex, this), size());
    }

    default short[] toArray() {
        // Empty sequences return the shared empty array rather than a new one.
        if (isEmptyIndexable()) {
            return EmptyArrays.EMPTY_SHORTS;
        }
        else {
            short[] result = new short[size()];
            copyInto(result, 0);
            return result;
        }
    }

    /**
     * Returns the array index just past the last element written, so successive calls can append
     * one after another.
     */
    default int copyInto(short[] rawArray, int atArrayIndex) {
        return copyRange(rawArray, atArrayIndex, 0, size());
    }

    default int copyRange(short[] rawArray, int atArrayIndex, int fromIndex, int length) {
        // Writes length elements starting at rawArray[atArrayIndex]; if the array is too short,
        // the write fails partway, after the earlier elements were stored.
        ShortIterator iter = iteratorRange(fromIndex, fromIndex + length);
        while (iter.hasNext()) {
            rawArray[atArrayIndex++] = iter.nextShort();
        }
        return atArrayIndex;
    }

    // FACTORIES
    static AbstractShortIndexable of(short... values) {
        // The varargs array is wrapped without copying, so later changes to it show in the result.
        return new ArrayShortIndexable(values);
    }

    static AbstractShortIndexable single(short value) {
        return new SingleShortIndexable(value);
    }

    // ======= UTILS TO ENABLE TOTALLY CUSTOM BUT AT LEAST PARTIALLY VERY QUICK IMPLEMENTATION =========
    static String describe(ShortIndexable indexable) {
        // Writes the first element, then each later one with a leading comma, so the elements 1,
        // 2, 3 print as [1,2,3].
        if (indexable.isEmptyIndexable()) { return "[]"; }
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        builder.append(indexable.shortAt(0));
        ShortIndexable tail = indexable.tail(1);
        ShortIterator iter = tail.shortIterator();
        while (iter.hasNext()) {
            builder.append(',').append(iter.nextShort());
        }
        builder.append(']');
        return builder.toString();
    }

    static boolean contentEquals(ShortIndexable self, ShortIndexable obj) {
        if (self == obj) { return true; }
        // Comparing sizes first rejects sequences of different length without reading any element.
        if (self.size() != obj.size()) { return false; }
        ShortIterator iter1 = self.shortIterator();
        ShortIterator iter2 = obj.shortIterator();
        while (iter1.hasNext() && iter2.hasNext()) {
            if (iter1.nextShort() != iter2.nextShort()) { return false; }
        }
        return !iter1.hasNext() && !iter2.hasNext();
    }

    static boolean equalsObject(ShortIndexable self, Object obj) {
        if (obj instanceof ShortIndexable) {
            return contentEquals(self, (ShortIndexable)obj);
        }
        else {
            return false;
        }
    }

    /**
     * Compares element by element: [1,2] against [1,3] gives -1 at the second element, and [1,2]
     * against [1,2,0] gives -1 because the shorter one runs out first.
     */
    static int compareContents(ShortIndexable self, ShortIndexable obj) {
        ShortIterator iter1 = self.shortIterator();
        ShortIterator iter2 = obj.shortIterator();
        while (iter1.hasNext() && iter2.hasNext()) {
            int cmpResult = Short.compare(iter1.nextShort(), iter2.nextShort());
            if (cmpResult != 0) { return cmpResult; }
        }
        // the longer indexable with equal items up to end is the 'larger' one:
        if (iter1.hasNext()) {
            return +1;
        }
        else if (iter2.hasNext()) {
            return -1;
        }
        else {
            return 0;
        }
    }

    static int hashContents(ShortIndexable self) {
        int hash = 1;
        ShortIterator iter = self.shortIterator();
        while (iter.hasNext()) {
            // Same 31-based scheme as List.hashCode starting from 1, so an empty sequence hashes
            // to 1 and [1,2] to (31*1+1)*31+2 = 994.
            hash = 31*hash + Short.hashCode(iter.next());
        }
        return hash;
    }
}
