package unnamed;

/**
 * Declares an int sequence that grows by returning a new list from insert, with factories that
 * delegate to IntLists.
 */
public interface IntList extends IntSeq, Iterable<Integer> {

    default IntList append(final int i) {
        // Appending is an insert at the current size.
        return insert(size(), i);
    }

    IntList insert(int i, int e);

    /**
     * The elements in order, boxed.
     */
    @Override
    default java.util.Iterator<Integer> iterator() {
        return intIterator();
    }

    public static IntList empty() {
        // An empty array goes through IntLists.of, which returns its shared empty list.
        return of(new int[0]);
    }

    public static IntList of(int... elements) {
        return IntLists.of(elements);
    }

    public static IntList describe(IntSeq seq) {
        return IntLists.copyOf(seq);
    }
}
