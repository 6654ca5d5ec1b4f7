/*
 * Single empty object list: each query answers with a constant, such as -1 for index searches,
 * false for membership or matches, and shared empty arrays, iterators, spliterators, streams and
 * JDK empty lists, while first and last throw. Copy methods return the write index untouched and
 * the forEach variants do nothing.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class EmptyPersistentList extends AbstractPersistentList<Object> {

    @Override
    public int size() {

        return 0;
    }

    @Override
    public Object get(int index) {

        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty() {

        return true;
    }

    @Override
    public PersistentList<Object> toList() {

        // Already immutable, so the list is its own list form.
        return this;
    }

    @Override
    public PersistentList<Object> sorted(Comparator<? super Object> comparator) {

        return super.sorted(comparator);
    }

    @Override
    public Object[] toArray() {

        return EmptyArrays.EMPTY_OBJECTS;
    }

    @Override
    public Iterator<Object> iterator() {

        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Object> listIterator() {

        return EmptyIterators.emptyListIterator();
    }

    @Override
    public void addTo(Collection<? super Object> collection) {

    }

    @Override
    public String toString() {

        return "[]";
    }

    @Override
    public int hashCode() {

        // Matches the java.util.List hash of an empty list, which starts from 1.
        return 1;
    }

    @Override
    public boolean equals(Object other) {

        // Any empty PersistentList is equal to this one whatever its class; a plain java.util.List
        // is not, and null fails instanceof.
        return other instanceof PersistentList && ((PersistentList)other).isEmpty();
    }

    @Override
    public void forEach(Consumer<? super Object> consumer) {

    }

    @Override
    public Collection<Object> asCollection() {

        // Both views are the JDK's immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public List<Object> asList() {

        return Collections.emptyList();
    }

    @Override
    public <E> PersistentList<E> map(Function<? super Object, ? extends E> mapper) {
        // A typed empty list is returned without ever calling the mapper.
        return PersistentList.emptyList();
    }

    @Override
    public int copyRange(Object[] array, int index, int from, int count) {

        // Nothing to copy, so the write position comes back as given.
        return index;
    }

    @Override
    public int copyTo(Object[] array, int index) {

        return index;
    }

    @Override
    public void forEachIndexed(BiConsumer<Integer, ? super Object> consumer) {

    }

    @Override
    public int indexOf(Object o) {

        // -1 is the not-found result, as in java.util.List.indexOf.
        return -1;
    }

    @Override
    public boolean contains(Object o) {

        return false;
    }

    @Override
    public boolean anyMatch(Predicate<? super Object> filter) {

        return false;
    }

    @Override
    public Object first() {

        // Throws NoSuchElementException, as last does, rather than returning a sentinel.
        throw new NoSuchElementException("No first element in empty Indexable!");
    }

    @Override
    public Object last() {

        throw new NoSuchElementException("No last element in empty Indexable!");
    }

    @Override
    public int indexWhere(Predicate<? super Object> filter) {

        return -1;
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
