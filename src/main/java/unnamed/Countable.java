/*
 * Sized, read-only iterable whose default bulk operations (copying to arrays and lists, sorting,
 * searching, streaming) are all built on iterator() and size(). It also has factories for views
 * over collections, array slices, mapped collections and single elements; the views keep
 * references to their sources rather than copying them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Countable<T> extends Iterable<T>, Sized {

    /**
     * Shared empty instance; empty() casts it to any element type, which works because it never
     * yields an element.
     */
    Countable<Object> EMPTY = new EmptyCountable();

    default boolean isEmpty() {
        return size() == 0;
    }


    default ArrayList<T> toArrayList() {
        // Presized from size() so the list does not grow while it is filled.
        ArrayList<T> list = new ArrayList<>(size());
        addTo(list);
        return list;
    }

    default void addTo(Collection<? super T> other) {
        for (T element : this) {
            other.add(element);
        }
    }

    default Object[] toArray() {
        int nSize = size();

        if (nSize == 0)
            return EmptyArrays.EMPTY_OBJECTS;

        Object[] arr = new Object[nSize];
        // The cast works because T is erased at run time; the array's real type stays Object[].
        copyTo((T[]) arr, 0);
        return arr;
    }

    /**
     * Writes the elements from position index onward and returns the position after the last one.
     */
    default int copyTo(T[] array, int index) {
        for (T value : this) {
            array[index++] = value;
        }

        return index;
    }

    default PersistentList<T> toList() {
        ArrayList<T> arr = toArrayList();
        arr.trimToSize();
        return ViewFactory.wrapList(arr);
    }


    /**
     * Sorts a copy, so this countable's own order is untouched.
     */
    default PersistentList<T> sorted(Comparator<? super T> comp) {
        ArrayList<T> arr = toArrayList();
        arr.trimToSize();
        arr.sort(comp);

        return ViewFactory.wrapList(arr);
    }

    default T first() {
        return iterator().next();
    }

    default T last() {

        if (isEmpty())
            throw new NoSuchElementException("No last element because there are no elements!");

        T element = null; // Nullable
        // Walks every element to reach the last one, so the cost grows with size.
        for (T i : this)
            element = i;

        return element;
    }

    default boolean contains(T elem) {
        // Objects.equals lets a null elem find a null element.
        return anyMatch(n -> Objects.equals(elem, n));
    }

    default boolean anyMatch(Predicate<? super T> predicate) {
        for (T i : this)
            if (predicate.test(i))
                return true;
        return false;
    }

    @Override
    default Spliterator<T> spliterator() {
        // Spliterators.spliterator reports SIZED and SUBSIZED from the given size even when the
        // characteristics are 0.
        return Spliterators.spliterator(iterator(), size(), 0);
    }

    default Stream<T> stream() {
        // The stream is sequential.
        return StreamSupport.stream(spliterator(), false);
    }


    static <E> Countable<E> viewOf(Collection<? extends E> collection) {
        return new CollectionCountable(collection);
    }

    static <E, T> Countable<T> mapped(Collection<E> coll, Function<? super E, ? extends T> mapper) {
        // An empty collection gives the shared empty countable, so elements added to coll later
        // are not seen; otherwise the mapper runs lazily during each iteration.
        if (coll.isEmpty())
            return empty();

        return new MappedCountable(coll, mapper);
    }

    static <E> Countable<E> ofSlice(E[] arr, int start, int length) {

        if (start < 0)
            throw new IllegalArgumentException("start has to be non-negative, but is " + start);

        if (length < 0)
            throw new IllegalArgumentException("length has to be non-negative, but is " + length);

        // Written as a subtraction so that start + length cannot overflow int. Taking 3 elements
        // from start 3 of a 5-element array fails, since 3 > 5 - 3, and the message reports End
        // 3+3=6.
        if (start > arr.length - length)
            throw new IllegalArgumentException(String.format("End %d+%d=%d lies outside range for array with %d elements!", start, length, (start + (long) length), arr.length));

        if (length == 0)
            return empty();

        return new ArrayCountable(length, arr, start);
    }

    static <E> Countable<E> empty() {
        return (Countable<E>) EMPTY;
    }

    static <E> Countable<E> singleton(E element) {
        return new SingletonCountable(element);
    }

    static <E1, E2> boolean equalsWith(Countable<E1> seq,
                                                          Countable<E2> other, BiPredicate<? super E1, ? super E2> equals) {
        if (seq == other)
            return true;
        // Sizes are compared first so the pairwise check in EmptyIterators.equalsWith only runs on
        // equal lengths.
        if (seq.size() != other.size())
            return false;

        return EmptyIterators.equalsWith(seq.iterator(), other.iterator(), equals);
    }

    static String format(Countable<?> c) {
        if (c.isEmpty())
            return "[]";

        StringBuilder b = new StringBuilder("[");

        boolean first = true;
        // The flag keeps a comma out of the leading position, giving [a,b,c]; a null element
        // prints as null.
        for (Object o : c) {
            if (first)
                first = false;
            else
                b.append(',');
            b.append(o);
        }
        b.append(']');

        return b.toString();
    }
}
