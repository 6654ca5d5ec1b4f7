/*
 * Read-only indexed float list: implementations supply size and get, and the default methods build
 * iteration, range views, array copies, formatting, equality, ordering and hashing from those two.
 * Static helpers hold the shared logic that AbstractFloatList calls for equals, hashCode, toString
 * and comparison.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public interface ImmutableFloatList extends Sized, FloatIterable {
    /**
     * Shared constants: a one-element list holding 0 and the zero-element list.
     */
    ImmutableFloatList zero = singleton(0F);
    AbstractFloatList empty = new EmptyFloatList();

    float get(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    @Override
    default FloatIterator floatIterator() {
        // Full iteration is the range [0, size()).
        return rangeIterator(0, size());
    }

    default FloatIterator rangeIterator(final int from, final int to) {
        return new FloatRangeIterator(this, from, to);
    }

    @Override
    default Iterator<Float> iterator() {
        // The boxing list iterator is used for Iterable iteration.
        return listIterator();
    }

    default ListIterator<Float> listIterator() {
        return new FloatListIterator(this);
    }

    default AbstractFloatList subList(final int fromIndex, final int toIndex) {
        // Bounds follow List.subList: 0 <= fromIndex <= toIndex <= size().
        if (fromIndex < 0)
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);

        if (toIndex > size())
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);

        if (fromIndex > toIndex)
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");

        final int length = toIndex - fromIndex;

        // A zero-length range returns the shared empty list instead of a new view.
        if (length == 0)
            return empty;

        // No elements are copied; the view reads through to this list.
        return new FloatSubList(this, length, fromIndex);
    }

    default AbstractFloatList tailList(final int index) {
        // The index first goes through IndexUtil.wrapIndexOf and runs to the end of the list.
        return subList(IndexUtil.wrapIndexOf(index, this), size());
    }

    default float[] toArray() {
        // An empty list returns the shared empty array rather than allocating.
        if (isEmpty()) {
            return EmptyArrays.EMPTY_FLOATS;
        } else {
            final float[] result = new float[size()];
            copyTo(result, 0);
            return result;
        }
    }

    default int copyTo(final float[] arr, final int index) {
        // Returns the position after the last written element, so index 3 on a 4-element list
        // returns 7.
        return copyRange(arr, index, 0, size());
    }

    default int copyRange(final float[] arr, final int index, final int from, final int size) {
        // Copies size elements starting at list index from into arr starting at index; arr must
        // have room or an ArrayIndexOutOfBoundsException is thrown.
        final FloatIterator it = rangeIterator(from, from + size);
        int i = index;

        while (it.hasNext()) {
            arr[i++] = it.nextFloat();
        }

        return i;
    }

    static AbstractFloatList singleton(final float value) {
        // Returns a new one-element list.
        return new SingletonFloatList(value);
    }


    static String formatList(final ImmutableFloatList input) {
        if (input.isEmpty())
            return "[]";

        final StringBuilder top = new StringBuilder();
        // The first element is written before the loop so commas go only between elements: values
        // 1 and 2.5 give "[1.0,2.5]".
        top.append('[').append(input.get(0));

        final FloatIterator left = input.tailList(1).floatIterator();

        while (left.hasNext()) {
            top.append(',').append(left.nextFloat());
        }

        top.append(']');

        return top.toString();
    }

    static boolean listEquals(final ImmutableFloatList first, final ImmutableFloatList second) {
        return listEqualsBy(first, second, FloatEquivalence.DEFAULT);
    }

    static boolean listEqualsBy(final ImmutableFloatList first, final ImmutableFloatList second, final FloatEquivalence predicate) {
        // Identity and size checks settle most cases before any element is read.
        if (first == second)
            return true;

        if (first.size() != second.size())
            return false;

        FloatIterator left = first.floatIterator();
        FloatIterator right = second.floatIterator();

        while (left.hasNext() && right.hasNext()) {
            // Elements are compared pairwise with the given float equivalence on boxed values.
            if (!predicate.testFloats(left.boxedNext(), right.boxedNext()))
                return false;
        }

        // Equal sizes make both iterators finish together, so this is true once every pair
        // matched.
        return !left.hasNext() && !right.hasNext();
    }

    static boolean listEqualsObject(final ImmutableFloatList first, final Object object) {
        if (object instanceof ImmutableFloatList)
            return listEquals(first, (ImmutableFloatList) object);
        return false;
    }

    /**
     * Lexicographic order: the first differing element decides via Float.compare; if one list is a
     * prefix of the other, the longer sorts after, so [1, 2] vs [1, 2, 3] gives -1.
     */
    static int compareLists(final ImmutableFloatList first, final ImmutableFloatList second) {
        FloatIterator left = first.floatIterator();
        FloatIterator right = second.floatIterator();

        while (left.hasNext() && right.hasNext()) {
            // Float.compare is a total order, so NaN sorts above all other values and -0.0 below
            // 0.0.
            final int comparison = Float.compare(left.nextFloat(), right.nextFloat());

            if (comparison != 0)
                return comparison;
        }

        if (left.hasNext())
            return 1;

        if (right.hasNext())
            return -1;

        return 0;
    }

    static int hashList(final ImmutableFloatList input) {
        // Starts at 1 and folds each element as 31 * result + element hash, so an empty list
        // hashes to 1 and a one-element list to 31 plus that element's hash.
        int result = 1;
        final FloatIterator left = input.floatIterator();

        while (left.hasNext()) {
            result = 31 * result + NumericUtil.hashFloat(left.boxedNext().floatValue());
        }

        return result;
    }


}
