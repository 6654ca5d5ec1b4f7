/*
 * Stateless empty long sequence behind LongIndexable.EMPTY; each operation answers with a
 * constant, such as shared empty arrays and iterators, instead of walking elements, while
 * equality, hashing, text and ordering still agree with the general content-based helpers.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.PrimitiveIterator;
import java.util.function.Consumer;
import java.util.function.LongFunction;

final class EmptyLongIndexable extends AbstractLongIndexable {

    @Override
    public int size() {

        return 0;
    }

    @Override
    public long get(int index) {

        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty() {

        return true;
    }

    @Override
    public long[] toArray() {

        return EmptyArrays.EMPTY_LONGS;
    }

    @Override
    public int copyTo(long[] array, int offset) {

        // Nothing is copied, so the write position comes back unchanged.
        return offset;
    }

    @Override
    public int copyRangeTo(long[] array, int index, int from, int count) {

        return index;
    }

    @Override
    public Iterator<Long> iterator() {

        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Long> listIterator() {

        return EmptyIterators.emptyListIterator();
    }

    @Override
    public PrimitiveIterator.OfLong longIterator() {

        return EmptyIterators.EMPTY_LONG_ITERATOR;
    }

    @Override
    public int compareLongs(LongIndexable other) {

        // Empty sorts before any non-empty sequence, matching LongIndexable.compare.
        return other.isEmpty() ? 0 : -1;
    }

    @Override
    public String toString() {

        return "[]";
    }

    @Override
    public int hashCode() {

        // 1 is the starting value of contentHashCode, so this equals the hash of any other empty
        // long sequence.
        return 1;
    }

    @Override
    public boolean equals(Object other) {

        // Equal to any empty LongIndexable of whatever class; instanceof also makes null unequal.
        return other instanceof LongIndexable && ((LongIndexable) other).isEmpty();
    }

    @Override
    public <E> PersistentList<E> map(LongFunction<E> f) {

        return PersistentList.emptyList();
    }

    @Override
    public void forEach(Consumer<? super Long> consumer) {

    }

    @Override
    public int compareTo(Object o) {

        return compareLongs((LongIndexable) o);
    }
}
