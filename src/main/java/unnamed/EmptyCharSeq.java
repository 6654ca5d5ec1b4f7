/*
 * Empty CharSeq, of which CharSeq.EMPTY is an instance. It answers every query with a constant or
 * a shared empty object instead of running the generic index-based defaults.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.function.Consumer;

final class EmptyCharSeq extends AbstractCharSeq {

    @Override
    public int size() {
        return 0;
    }

    @Override
    public char charAt(int i) {
        // Every index is out of range, including 0.
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public CharIterator charIterator() {
        return EmptyIterators.EMPTY_CHAR_ITERATOR;
    }

    @Override
    public Iterator<Character> iterator() {
        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Character> listIterator() {
        return EmptyIterators.emptyListIterator();
    }

    @Override
    public char[] toCharArray() {
        return EmptyArrays.EMPTY_CHARS;
    }

    @Override
    public int copyTo(char[] array, int index) {
        return index;
    }

    @Override
    public CharSeq toImmutable() {
        return this;
    }

    @Override
    public <T> PersistentList<T> map(CharFunction<? extends T> mapper) {
        // The mapper is never invoked; the result is the shared empty list rather than a lazy
        // view.
        return PersistentList.emptyList();
    }

    @Override
    public void forEach(Consumer<? super Character> action) {

    }

    @Override
    public int copyTo(char[] target, int off, int stop, int dstOff) {
        // Nothing is copied, so the second argument comes back unchanged; in CharSeq.copyTo's
        // parameter order, that argument is the destination index.
        return off;
    }

}
