/*
 * Empty Countable behind Countable.EMPTY. Each operation is overridden with its empty result so
 * nothing iterates, and element lookups throw NoSuchElementException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class EmptyCountable extends AbstractImmutableCollection<Object> {

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public Object[] toArray() {
        return EmptyArrays.EMPTY_OBJECTS;
    }

    @Override
    public int copyTo(Object[] array, int index) {
        return index;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        // Returns a new mutable list on every call, because callers may add to it; a shared list
        // would carry one caller's additions to the others.
        return new ArrayList<>();
    }

    @Override
    public void addTo(Collection<? super Object> other) {

    }

    @Override
    public void forEach(Consumer<? super Object> action) {

    }

    @Override
    public PersistentList<Object> sorted(Comparator<? super Object> comp) {
        // Nothing to sort, so the comparator is ignored.
        return PersistentList.emptyList();
    }

    @Override
    public Object first() {
        // The default first() would also throw NoSuchElementException from the empty iterator;
        // this override adds a message.
        throw new NoSuchElementException("No first element in an empty countable!");
    }

    @Override
    public Object last() {
        throw new NoSuchElementException("No last element in an empty countable!");
    }

    @Override
    public boolean contains(Object elem) {
        return false;
    }

    @Override
    public boolean anyMatch(Predicate<? super Object> predicate) {
        // The predicate is never invoked.
        return false;
    }

    @Override
    public PersistentList<Object> toList() {
        return PersistentList.emptyList();
    }

    @Override
    public Spliterator<Object> spliterator() {
        return Spliterators.emptySpliterator();
    }

    @Override
    public Stream<Object> stream() {
        return Stream.empty();
    }
}
