/*
 * Shared zero-element float list whose methods answer directly without iteration, keeping results
 * consistent with the generic list helpers.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.function.Consumer;

final class EmptyFloatList extends AbstractFloatList {
    EmptyFloatList() {

    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public float get(final int index) {
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public float[] toArray() {
        return EmptyArrays.EMPTY_FLOATS;
    }

    /**
     * Nothing is written, so the returned next write position equals the start index.
     */
    @Override
    public int copyTo(final float[] arr, final int index) {
        return index;
    }

    @Override
    public int copyRange(final float[] arr, final int index, final int from, final int size) {
        return index;
    }

    @Override
    public FloatIterator floatIterator() {
        return EmptyIterators.EMPTY_FLOAT_ITERATOR;
    }

    @Override
    public Iterator<Float> iterator() {
        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Float> listIterator() {
        return EmptyIterators.emptyListIterator();
    }

    @Override
    public int compareWith(final ImmutableFloatList other) {
        // An empty list sorts before any non-empty list, matching compareLists, where the longer
        // list wins once all shared elements are equal.
        return other.isEmpty() ? 0 : -1;
    }

    @Override
    public String toString() {
        return "[]";
    }

    @Override
    public int hashCode() {
        // 1 is the value hashList produces when there are no elements to fold in.
        return 1;
    }

    @Override
    public boolean equals(final Object object) {
        // Any empty float list of any class counts as equal.
        return object instanceof ImmutableFloatList && ((ImmutableFloatList) object).isEmpty();
    }

    @Override
    public void forEach(final Consumer<? super Float> action) {
    }

}
