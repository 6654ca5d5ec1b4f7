package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * A read-only list with indexed access. Views (subList, map, asList) read through to this list;
 * the defaults work through get and size only.
 */
public interface PersistentList<T> extends Countable<T> {

    /**
     * One shared empty list serves every element type through the cast in emptyList.
     */
    PersistentList<Object> EMPTY_LIST = new EmptyPersistentList();

    T get(int index);

    /**
     * A live, unmodifiable collection view of all elements (not an empty collection).
     */
    default Collection<T> asCollection() {
        return new IndexableCollectionView(this);
    }

    /**
     * A live java.util.List view; it is writable only where this list is an ObjectList.
     */
    default List<T> asList() {
        return new ObjectJavaListView<>(this);
    }

    @Override
    default Iterator<T> iterator() {
        return listIterator();
    }

    default ListIterator<T> listIterator() {
        return new ReadOnlyIndexableIterator(this);
    }

    /**
     * Iterates the half-open range [fromIndex, toIndex).
     */
    default Iterator<T> iteratorRange(int fromIndex, int toIndex) {
        return subList(fromIndex, toIndex).iterator();
    }

    default PersistentList<T> subList(int fromIndex, int toIndex) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > size()) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");
        }
        int len = toIndex - fromIndex;
        if (len == 0)
            return emptyList();
        if (len == size())
            return this;
        return new PersistentSubList(this, len, fromIndex);
    }

    /**
     * A negative index counts from the end (see IndexUtil.wrapIndexOf).
     */
    default PersistentList<T> subListFrom(int fromIndex) {
        return subList(IndexUtil.wrapIndexOf(fromIndex, this), size());
    }

    default PersistentList<T> subListTo(int toIndex) {
        return subList(0, IndexUtil.wrapIndexOf(toIndex, this));
    }

    /**
     * Lazy view: mapper runs on every get.
     */
    default <E> PersistentList<E> map(Function<? super T, ? extends E> mapper) {
        return new TransformedIndexable(this, mapper);
    }

    /**
     * An immutable snapshot of the current elements.
     */
    default PersistentList<T> frozen() {
        return ImmutableLists.copyOf(this);
    }

    /**
     * Copies length elements starting at index into arr, starting at offset. Returns the offset
     * after the last element written.
     */
    default int copyRange(T[] arr, int offset, int index, int length) {
        for (int i = 0; i < length; i++) {
            arr[offset++] = get(index + i);
        }
        return offset;
    }

    @Override
    default int copyTo(T[] array, int index) {
        return copyRange(array, index, 0, size());
    }

    /**
     * The consumer receives the index first, then the element.
     */
    default void forEachIndexed(BiConsumer<Integer, ? super T> consumer) {
        int n = size();
        for (int i = 0; i < n; i++) {
            consumer.accept(i, get(i));
        }
    }

    /**
     * Compares with equals; returns -1 when not found.
     */
    default int indexOf(Object o) {
        int n = size();
        for (int i = 0; i < n; i++) {
            if (Objects.equals(o, get(i)))
                return i;
        }
        return -1;
    }

    default int indexWhere(Predicate<? super T> filter) {
        return indexWhere(filter, 0);
    }

    /**
     * The first index at or after start whose element matches, or -1.
     */
    default int indexWhere(Predicate<? super T> filter, int start) {
        int n = size();
        for (int i = Math.max(start, 0); i < n; i++) {
            if (filter.test(get(i)))
                return i;
        }
        return -1;
    }

    /**
     * The first element that matches, or null.
     */
    default T find(Predicate<? super T> filter) {
        int i = indexWhere(filter);
        return i < 0 ? null : get(i);
    }

    /**
     * mapper applied to the first element that matches, or null when none does.
     */
    default <E> E findMap(Predicate<? super T> filter, Function<? super T, ? extends E> mapper) {
        int i = indexWhere(filter);
        return i < 0 ? null : mapper.apply(get(i));
    }

    /**
     * A new list with e inserted at index; this list stays as it was.
     */
    default PersistentList<T> insert(int index, T e) {
        return ImmutableLists.copyOf(this).insert(index, e);
    }

    /**
     * A new list with element added at the end; this list stays as it was, whatever its kind.
     */
    default PersistentList<T> appended(T element) {
        return ImmutableLists.copyOf(this).insert(size(), element);
    }

    // statics

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size.
     */
    static void checkRange(int index, int size) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException(String.format("Index %d out of range [0,%d[!", index, size));
    }

    @SuppressWarnings("unchecked")
    static <E> PersistentList<E> emptyList() {
        return (PersistentList<E>) EMPTY_LIST;
    }

    @SuppressWarnings("unchecked")
    static <E> PersistentList<E> single(E element) {
        return new SingletonIndexable(element);
    }

    /**
     * Wraps the array without copying, so later writes to it show through the list.
     */
    @SafeVarargs
    static <E> PersistentList<E> of(E... elements) {
        return ofSlice(elements, 0, elements.length);
    }

    /**
     * View of array[offset, offset + length) without copying. A zero length gives the shared
     * empty list.
     */
    @SuppressWarnings("unchecked")
    static <E> PersistentList<E> ofSlice(E[] array, int offset, int length) {
        if (offset < 0)
            throw new IndexOutOfBoundsException("start has to be non-negative, but is " + offset);
        if (length < 0)
            throw new IllegalArgumentException("length has to be non-negative, but is " + length);
        if (offset > array.length - length)
            throw new IndexOutOfBoundsException(
                    "end will be outside array: %d + %d > %d".formatted(offset, length, array.length));
        if (length == 0)
            return emptyList();
        return new ObjectArraySlice(array, offset, length);
    }

    /**
     * Live read-only view of the list.
     */
    static <E> PersistentList<E> fromList(List<E> list) {
        return ViewFactory.wrapList(list);
    }

    /**
     * Copies the elements, so later changes to the collection are not seen.
     */
    static <E> PersistentList<E> fromCollection(Collection<? extends E> collection) {
        if (collection.isEmpty())
            return emptyList();
        return ViewFactory.wrapList(new ArrayList<E>(collection));
    }

    /**
     * Maps every element once, eagerly, in iteration order.
     */
    static <S, E> PersistentList<E> fromMapped(Function<? super S, ? extends E> mapper, Iterable<? extends S> source) {
        ArrayList<E> list = new ArrayList<>();
        for (S s : source)
            list.add(mapper.apply(s));
        if (list.isEmpty())
            return emptyList();
        list.trimToSize();
        return ViewFactory.wrapList(list);
    }

    /**
     * Lazy list: generator runs on every get.
     */
    @SuppressWarnings("unchecked")
    static <E> PersistentList<E> tabulate(int size, IntFunction<? extends E> generator) {
        if (size == 0)
            return emptyList();
        return new GeneratedIndexable(size, generator);
    }

    /**
     * generator runs once per index, in index order, and the results are stored.
     */
    @SuppressWarnings("unchecked")
    static <E> PersistentList<E> tabulateEager(int size, IntFunction<? extends E> generator) {
        Object[] values = new Object[size];
        for (int i = 0; i < size; i++)
            values[i] = generator.apply(i);
        return (PersistentList<E>) of(values);
    }
}
