/*
 * Bounds-tolerant lookups that turn an out-of-range index into null, or into a caller-supplied
 * default, instead of an exception.
 */
package unnamed;

public class Accessors {

    @SuppressWarnings("unchecked")
    public static <E> E get(E[] arr, int index) {
        if (index < 0 || index >= arr.length) {
            return null;
        } else
            return arr[index];
    }

    public static <E> E get(PersistentList<E> list, int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * The default also replaces a stored null: for {"a", null}, index 1 yields def just as index 5
     * does.
     */
    public static <E> E getOrDefault(E[] array, int index, E def) {
        E o = get(array, index);
        return o == null ? def : o;
    }

    public static <E> E getOrDefault(PersistentList<E> list, int index, E def) {
        E o = get(list, index);
        return o == null ? def : o;
    }

}
