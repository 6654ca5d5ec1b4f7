/*
 * Zero-length short indexable that answers every query with constants instead of iterating: copies
 * write nothing, conversions return shared empty objects and any index throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.function.Consumer;

final class EmptyShortIndexable extends AbstractShortIndexable {

    @Override public int size() { return 0; }

    @Override public short shortAt(int index) {
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override public boolean isEmptyIndexable() { return true; }

    /**
     * There is nothing to copy, so the returned next write position equals the start position.
     */
    @Override public int copyInto(short[] rawArray, int atArrayIndex) { return atArrayIndex; }

    @Override public int copyRange(short[] rawArray, int atArrayIndex, int fromIndex, int length) {
        return atArrayIndex;
    }

    @Override public short[] toArray() { return EmptyArrays.EMPTY_SHORTS; }

    @Override public Iterator<Short> iterator() { return EmptyIterators.emptyIterator(); }

    @Override public ListIterator<Short> listIterator() { return EmptyIterators.emptyListIterator(); }

    @Override public ShortIterator shortIterator() { return EmptyIterators.EMPTY_SHORT_ITERATOR; }

    /**
     * An empty sequence ties with any other empty one and sorts before every non-empty one; a null
     * argument throws NullPointerException.
     */
    @Override public int compareWith(ShortIndexable obj) {
        return obj.isEmptyIndexable() ? 0 : -1;
    }

    @Override public String toString() { return "[]"; }

    /**
     * 1 is what hashContents gives for size zero, since its loop never runs, so empty indexables
     * of other classes hash the same.
     */
    @Override public int hashCode() { return 1; }

    /**
     * Equal to any empty ShortIndexable whatever its class, matching what equalsObject gives for
     * two zero-length sequences.
     */
    @Override public boolean equals(Object obj) {
        return (obj instanceof ShortIndexable) && ((ShortIndexable)obj).isEmptyIndexable();
    }

    @Override public void forEach(Consumer<? super Short> action) { }

    @Override
    @SuppressWarnings({"SimplifiableIfStatement"})
    public int compareTo(Object other) {
        return compareWith((ShortIndexable)other);
    }
}
