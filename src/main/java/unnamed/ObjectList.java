/*
 * List contract that adds positional writes with setAt, with defaults for bulk copying, ranged
 * views and Java list adapters. Its static factories either share the caller's array (wrapArray,
 * wrapArrayRange), copy it (of, ofSlice) or hold a java.util.List (fromList, copyOf, firstN).
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;
import java.util.function.Supplier;

public interface ObjectList<T> extends PersistentList<T> {

    void setAt(int index, T value);

    default int copyFrom(Iterable<? extends T> src) {
        // Fills from index 0 up to size and stops early when src runs out; the count written is
        // returned.
        return copyFromRange(src, 0, size());
    }

    default int copyFromRange(Iterable<? extends T> src, int offset, int len) {
        // The write count is clamped to the room after offset: size 5, offset 3 and len 4 leave
        // len 2.
        if (offset > size() - len) len = size() - offset;
        int i = 0;
        for (var x : src) {
            // Iteration stops as soon as len elements are written, so a longer src is not read to
            // its end.
            if (i >= len) break;
            this.setAt(offset + i++, x);
        }
        return i;
    }

    @Override
    default ObjectList<T> subList(int fromIndex, int toIndex) {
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
        // The default view keeps this list as base and routes reads and writes through it, with
        // fromIndex as the offset.
        return new ObjectSubList<>(this, toIndex - fromIndex, fromIndex, toIndex);
    }


    @Override
    default ObjectList<T> subListFrom(int fromIndex) {
        // The start goes through IndexUtil.wrapIndexOf before the usual subList checks; the end is
        // always size.
        return subList(IndexUtil.wrapIndexOf(fromIndex, this), size());
    }

    @Override
    default ObjectList<T> subListTo(int toIndex) {
        return subList(0, IndexUtil.wrapIndexOf(toIndex, this));
    }

    @Override
    default ListIterator<T> listIterator() {
        return new ObjectListIterator<>(this);
    }

    @Override
    default java.util.List<T> asList() {
        return new ObjectJavaListView<>(this);
    }

    // statics

    static <E> ObjectList<E> generate(int size, Supplier<E> supplier) {
        // supplier is called once per slot, in index order.
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++) {
            array[i] = supplier.get();
        }
        // The unchecked cast holds because every slot was filled by the supplier of E.
        return (ObjectList<E>) wrapArray(array);
    }

    static<E> ObjectList<E> copyOf(Collection<E> src) {
        // Elements are copied into a new ArrayList, so later changes to src do not show, and setAt
        // writes into that copy.
        return fromList(new ArrayList<>(src));
    }


    /**
     * One shared empty instance serves every element type through the cast in emptyObjectList.
     */
    ObjectList<Object> EMPTY4 = new EmptyObjectList<>();

    @SuppressWarnings("unchecked")
    static <E> ObjectList<E> emptyObjectList() {
        return (ObjectList<E>) EMPTY4;
    }

    @SafeVarargs
    static<E> ObjectList<E> of(E ... src) {
        // The varargs array is copied through ofSlice, so changing the argument array later does
        // not affect the list.
        return ofSlice(src, 0, src.length);
    }

    static<E> ObjectList<E> ofSlice(E[] src, int offset, int len) {
        if (offset < 0 || (offset + len) > src.length)
            throw new IllegalArgumentException("Indexes out of bounds!");
        return wrapArray(Arrays.copyOfRange(src, offset, offset + len));
    }

    @SafeVarargs
    static <E> ObjectList<E> wrapArray(E ... src) {
        // No copy: writes through setAt land in the caller's array, and the caller's writes show
        // in the list.
        return new ObjectArrayList<>(src);
    }

    static <E> ObjectList<E> wrapArrayRange(E[] src, int offset, int len) {
        if (offset < 0) {
            throw new IndexOutOfBoundsException("start has to be non-negative, but is " + offset);
        }
        if (len < 0) {
            throw new IllegalArgumentException("len has to be non-negative, but is " + len);
        }
        if (offset + len > src.length) {
            throw new IndexOutOfBoundsException(
                    "end will be outside array: %d + %d > %d".formatted(offset, len, src.length));
        }
        // Zero length yields the shared empty list instead of a view.
        if (len == 0) return emptyObjectList();

        return new ObjectArraySubList<>(len, src, offset);
    }

    static <E> ObjectList<E> fromList(List<E> list) {
        return new ObjectListWrapper<>(list);
    }

    static<E> ObjectList<E> cast(PersistentList<E> src) {
        // Copies through asCollection into a fresh ArrayList-backed list, so the result is
        // detached from src.
        return copyOf(src.asCollection());
    }

    static<E, B> ObjectList<E> mapView(PersistentList<B> src, Function<B, E> transformer) {
        return fromList(EmptyIterators.mapped(src.asList(), transformer));
    }

    static <E> ObjectList<E> firstN(int count, Iterable<E> src) {
        var list = new ArrayList<E>(count);
        int n = 0;
        for (var x : src) {
            list.add(x);
            // Stops once count elements are taken. A shorter src gives all of its elements, and
            // trimToSize drops unused capacity.
            if (++n == count)
                break;
        }
        list.trimToSize();
        return fromList(list);
    }
}
