package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.PrimitiveIterator;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Static helpers for iterables, iterators, lists and arrays: empty instances, mapping, filtering,
 * joining and comparing, plus the formatting of module release dates.
 */
public final class EmptyIterators {

    /** Function which returns its argument. */
    public static final Function<Object, Object> IDENTITY = o -> o;

    /** Function which returns the string form of its argument. */
    public static final Function<Object, String> TO_STRING = String::valueOf;

    /** Same as {@link #TO_STRING}, for callers mapping elements to strings. */
    public static final Function<Object, String> toStringMapper = TO_STRING;

    /** Iterator over no chars. */
    public static final CharIterator EMPTY_CHAR_ITERATOR = new CharIterator() {
        @Override public boolean hasNext() { return false; }
        @Override public char nextChar() { throw new NoSuchElementException(); }
    };

    /** Iterator over no shorts. */
    public static final ShortIterator EMPTY_SHORT_ITERATOR = new ShortIterator() {
        @Override public boolean hasNext() { return false; }
        @Override public short nextShort() { throw new NoSuchElementException(); }
    };

    /** Iterator over no floats. */
    public static final FloatIterator EMPTY_FLOAT_ITERATOR = new FloatIterator() {
        @Override public boolean hasNext() { return false; }
        @Override public float nextFloat() { throw new NoSuchElementException(); }
    };

    /** Iterator over no bytes. */
    public static final ByteIterator EMPTY_BYTE_ITERATOR = new ByteIterator() {
        @Override public boolean hasNext() { return false; }
        @Override public byte nextByte() { throw new NoSuchElementException(); }
    };

    /** Iterator over no booleans. */
    public static final BooleanIterator EMPTY_BOOLEAN_ITERATOR = new BooleanIterator() {
        @Override public boolean hasNext() { return false; }
        @Override public boolean nextBoolean() { throw new NoSuchElementException(); }
    };

    /** Iterator over no longs. */
    public static final PrimitiveIterator.OfLong EMPTY_LONG_ITERATOR = new PrimitiveIterator.OfLong() {
        @Override public boolean hasNext() { return false; }
        @Override public long nextLong() { throw new NoSuchElementException(); }
    };

    /** Iterator over no doubles. */
    public static final PrimitiveIterator.OfDouble EMPTY_DOUBLE_ITERATOR = new PrimitiveIterator.OfDouble() {
        @Override public boolean hasNext() { return false; }
        @Override public double nextDouble() { throw new NoSuchElementException(); }
    };

    /** Format of release dates: sortable as text. */
    private static final DateTimeFormatter RELEASE_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private EmptyIterators() {}

    /**
     * Formats the date of a module release.
     * @param timestamp release timestamp, may be {@code null}
     * @return date as {@code yyyy-MM-dd}, or {@code "unknown"} if there is no timestamp
     */
    public static String formatReleaseDate(LocalDateTime timestamp) {
        return timestamp == null ? "unknown" : RELEASE_DATE_FORMAT.format(timestamp);
    }

    /** @return an iterable which never has elements */
    public static <T> Iterable<T> emptyIterable() {
        return Collections.emptyList();
    }

    /** @return an iterator which never has elements */
    public static <T> Iterator<T> emptyIterator() {
        return Collections.emptyIterator();
    }

    /** @return a list iterator which never has elements */
    public static <T> ListIterator<T> emptyListIterator() {
        return Collections.emptyListIterator();
    }

    /**
     * @param value value to check
     * @param defaultValue value used when {@code value} is {@code null}
     * @return {@code value} if it is not {@code null}, otherwise {@code defaultValue}
     */
    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** @return the given string, or the empty string for {@code null} */
    public static String orEmpty(String str) {
        return str != null ? str : "";
    }

    /** @return unmodifiable list of the given elements */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** @return unmodifiable list of the given elements */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return listOf(elements);
    }

    /** @return fixed-size list view of the given array */
    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return Arrays.asList(elements);
    }

    /** @return fixed-size list view of the array elements from {@code start} (inclusive) to {@code end} (exclusive) */
    public static <T> List<T> asList(T[] elements, int start, int end) {
        return Arrays.asList(elements).subList(start, end);
    }

    /** @return new list with the elements of the iterable, in iteration order */
    public static <T> List<T> asList(Iterable<? extends T> elements) {
        final List<T> result = new ArrayList<>();
        elements.forEach(result::add);
        return result;
    }

    /** @return new list with the given elements */
    @SafeVarargs
    public static <T> List<T> toList(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** @return fixed-size collection view of the given array */
    public static <T> Collection<T> asCollection(T[] elements) {
        return Arrays.asList(elements);
    }

    /** @return iterable over the given elements */
    @SafeVarargs
    public static <T> Iterable<T> asIterable(T... elements) {
        return Arrays.asList(elements);
    }

    /** @return unmodifiable list view of the given array */
    public static <T> List<T> listView(T[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** @return list view of the first {@code count} array elements */
    public static <T> List<T> limit(T[] elements, int count) {
        return Arrays.asList(elements).subList(0, count);
    }

    /** @return thread-safe list backed by the given list */
    public static <T> List<T> wrapList(List<T> list) {
        return Collections.synchronizedList(list);
    }

    /** @return new modifiable copy of the given collection */
    public static <T> List<T> copyOf(Collection<? extends T> elements) {
        return new ArrayList<>(elements);
    }

    /** @return new modifiable copy of the given list, {@code null} for {@code null} */
    public static <T> List<T> copyList(List<? extends T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * @param source source list, may be {@code null}
     * @param copier creates the copy of each element
     * @return new list of element copies, {@code null} for {@code null}
     */
    public static <S, T> List<T> copyListWith(List<? extends S> source, Function<? super S, ? extends T> copier) {
        return source == null ? null : mapAll(source, copier);
    }

    /** @return iterable over the elements of the first array, followed by those of the second */
    public static <T> Iterable<T> concat(T[] first, T[] second) {
        return concat(asList(first), asList(second));
    }

    /** @return iterable over the elements of the first iterable, followed by those of the second */
    public static <T> Iterable<T> concat(Iterable<? extends T> first, Iterable<? extends T> second) {
        return () -> new Iterator<T>() {
            private Iterator<? extends T> current = first.iterator();
            private boolean onFirst = true;

            @Override
            public boolean hasNext() {
                if (onFirst && !current.hasNext()) {
                    current = second.iterator();
                    onFirst = false;
                }
                return current.hasNext();
            }

            @Override
            public T next() {
                hasNext();
                return current.next();
            }
        };
    }

    /** @return the string forms of the elements, separated by {@code separator} */
    public static String join(CharSequence separator, Iterable<?> elements) {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object element : elements) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(element);
            first = false;
        }
        return sb.toString();
    }

    /** @return the string forms of the elements, separated by {@code separator} */
    public static String join(CharSequence separator, Object[] elements) {
        return join(separator, Arrays.asList(elements));
    }

    /** @return the string forms of the elements, separated by {@code separator} */
    public static String join(char separator, Iterable<?> elements) {
        return join(String.valueOf(separator), elements);
    }

    /** @return new list of the elements which the filter accepts */
    public static <T> LinkedList<T> filter(Iterable<? extends T> source, Predicate<? super T> filter) {
        return filter(new LinkedList<>(), source, filter);
    }

    /** Adds the elements which the filter accepts to the target. @return the target */
    public static <T, C extends Collection<? super T>> C filter(C target, Iterable<? extends T> source, Predicate<? super T> filter) {
        for (T element : source) {
            if (filter.test(element)) {
                target.add(element);
            }
        }
        return target;
    }

    /** Removes the elements matching the predicate. @return whether anything was removed */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> predicate) {
        return collection.removeIf(predicate);
    }

    /** Removes the elements matching the predicate. @return whether anything was removed */
    public static <T> boolean removeWhere(Collection<T> collection, Predicate<? super T> predicate) {
        return removeIf(collection, predicate);
    }

    /** @return new list with the mapped elements, in source order */
    public static <S, T> List<T> mapAll(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(new ArrayList<>(), source, mapper);
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C mapAll(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        for (S element : source) {
            target.add(mapper.apply(element));
        }
        return target;
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C mapInto(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** Adds the mapped elements which differ from {@code skipped} to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C mapInto(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper, T skipped) {
        for (S element : source) {
            final T mapped = mapper.apply(element);
            if (!Objects.equals(mapped, skipped)) {
                target.add(mapped);
            }
        }
        return target;
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C addMapped(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** Adds the mapped array elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C addMapped(C target, S[] source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, Arrays.asList(source), mapper);
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C addAllMapped(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C copyMapped(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C fillFrom(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** @return new list with the mapped elements */
    public static <S, T> List<T> mapped(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(source, mapper);
    }

    /** Adds the mapped elements to the target. @return the target */
    public static <S, T, C extends Collection<? super T>> C mapped(C target, Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(target, source, mapper);
    }

    /** @return new list with the mapped elements */
    public static <S, T> List<T> map(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(source, mapper);
    }

    /** @return new list with the mapped elements, {@code null} for {@code null} */
    public static <S, T> List<T> mapList(List<? extends S> source, Function<? super S, ? extends T> mapper) {
        return source == null ? null : mapAll(source, mapper);
    }

    /** @return new collection with the mapped elements */
    public static <S, T> Collection<T> mapCollection(Collection<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapAll(new ArrayList<>(source.size()), source, mapper);
    }

    /** @return iterable which maps the source elements lazily while iterating */
    public static <S, T> Iterable<T> mapIterable(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return () -> new Iterator<T>() {
            private final Iterator<? extends S> it = source.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public T next() {
                return mapper.apply(it.next());
            }
        };
    }

    /** @return iterable which maps the source elements lazily while iterating */
    public static <S, T> Iterable<T> mapEach(Iterable<? extends S> source, Function<? super S, ? extends T> mapper) {
        return mapIterable(source, mapper);
    }

    /** @return iterable over the mapped array elements */
    public static <S, T> Iterable<T> toIterable(S[] source, Function<? super S, ? extends T> mapper) {
        return mapIterable(Arrays.asList(source), mapper);
    }

    /** @return unmodifiable list view which maps each element of the source when it is accessed */
    public static <S, T> List<T> mapView(List<? extends S> source, Function<? super S, ? extends T> mapper) {
        return new AbstractList<T>() {
            @Override
            public T get(int index) {
                return mapper.apply(source.get(index));
            }

            @Override
            public int size() {
                return source.size();
            }
        };
    }

    /** @return the start value combined with all elements, from first to last */
    public static <T> T reduce(Iterable<? extends T> elements, T start, BinaryOperator<T> operator) {
        T result = start;
        for (T element : elements) {
            result = operator.apply(result, element);
        }
        return result;
    }

    /** @return the start value combined with all elements, from first to last */
    public static <T, R> R fold(Iterable<? extends T> elements, R start, BiFunction<R, ? super T, R> operator) {
        R result = start;
        for (T element : elements) {
            result = operator.apply(result, element);
        }
        return result;
    }

    /** Sets each array element to a new value from the generator. */
    public static <T> void fill(T[] array, Supplier<? extends T> generator) {
        for (int i = 0; i < array.length; ++i) {
            array[i] = generator.get();
        }
    }

    /** @return bytes with the low 8 bits of each value */
    public static byte[] toByteArray(int... values) {
        final byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; ++i) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** @return whether both iterators deliver the same number of elements, pairwise equal under the predicate */
    public static <E1, E2> boolean equalsWith(Iterator<E1> first, Iterator<E2> second, BiPredicate<? super E1, ? super E2> equals) {
        while (first.hasNext() && second.hasNext()) {
            if (!equals.test(first.next(), second.next())) {
                return false;
            }
        }
        return !first.hasNext() && !second.hasNext();
    }

    /** @return whether both iterables deliver equal elements in the same order */
    public static boolean equalIterables(Iterable<?> first, Iterable<?> second) {
        return equalsWith(first.iterator(), second.iterator(), Objects::equals);
    }

    /** @return hash code of the elements, depending on their order */
    public static int iterableHash(Iterable<?> elements) {
        int hash = 1;
        for (Object element : elements) {
            hash = 31 * hash + Objects.hashCode(element);
        }
        return hash;
    }

    /** @return hash code of the elements, independent of their order */
    public static int hashOf(Iterable<?> elements) {
        int hash = 0;
        for (Object element : elements) {
            hash += Objects.hashCode(element);
        }
        return hash;
    }
}
