package unnamed;

/**
 * A list whose changes are returned as a list. Persistent implementations (ImmutableList) return a
 * new list and leave this one as it was; the list from emptyMutable changes in place and returns
 * itself. Callers that keep the returned list work with both.
 */
public interface ModifiableList<T> extends PersistentList<T> {

    ModifiableList<T> insert(int index, T e);

    ModifiableList<T> replace(int index, T e);

    ModifiableList<T> removeAt(int index);

    default ModifiableList<T> append(T e) {
        return insert(size(), e);
    }

    /**
     * Same as append.
     */
    default ModifiableList<T> append2(T e) {
        return append(e);
    }

    /**
     * Appends the elements in iteration order.
     */
    default ModifiableList<T> appendAll(Iterable<? extends T> elements) {
        ModifiableList<T> result = this;
        for (T e : elements) {
            result = result.append(e);
        }
        return result;
    }

    default ModifiableList<T> set(int index, T e) {
        return replace(index, e);
    }

    /**
     * A negative index counts from the end, so -1 removes the last element.
     */
    default ModifiableList<T> removeAtNormalized(int index) {
        return removeAt(IndexUtil.wrapIndexOf(index, this));
    }

    // statics

    /**
     * A new, empty list that changes in place.
     */
    static <E> ModifiableList<E> emptyMutable() {
        return new ArrayModifiableList<>();
    }

    /**
     * A persistent list; the varargs array is kept without copying.
     */
    @SafeVarargs
    static <E> ModifiableList<E> of(E... elements) {
        return ImmutableLists.of(elements);
    }

    /**
     * Returns src itself when it already is a ModifiableList, otherwise a persistent copy.
     */
    @SuppressWarnings("unchecked")
    static <E> ModifiableList<E> cast(PersistentList<E> src) {
        if (src instanceof ModifiableList)
            return (ModifiableList<E>) src;
        return ImmutableLists.copyOf(src);
    }
}
