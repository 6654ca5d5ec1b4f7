/*
 * Contract for sized, iterable int collections. Its defaults are built on size, forEachInt and
 * intIterator and cover copying to arrays, viewing as an IntSeq, element comparison and text
 * formatting.
 */
package unnamed;

public interface IntCollection extends Sized, IntIterable {
    IntCollection EMPTY = new EmptyIntCollection();

    default boolean isEmpty() {
        return size() == 0;
    }

    default int[] toArray() {
        int n = this.size();
        // No allocation for empty collections; the shared empty array is returned.
        if (n == 0) {
            return EmptyArrays.EMPTY_INTS;
        } else {
            int[] array = new int[n];
            copyInto(array, 0);
            return array;
        }
    }

    default int copyInto(int[] array, int startIndex) {
        // The lambda cannot assign a local, so a Counter carries the write position. Starting at 2
        // with three ints fills slots 2 to 4 and returns 5.
        Counter idx = Counter.of(startIndex);
        this.forEachInt(i -> {
            array[idx.get()] = i;
            idx.increment();
        });
        return idx.get();
    }


    default IntSeq asIntList() {
        return ViewFactory.wrapInts(this.toArray());
    }

    default<E> boolean contentEquals(IntCollection other) {
        // Sizes are compared first, so collections of different lengths are rejected before any
        // iteration.
        if (this.size() != other.size()) return false;
        var it0 = this.intIterator();
        var it1 = other.intIterator();
        while (it0.hasNext() && it1.hasNext()) {
            if (it0.nextInt() != it1.nextInt()) {
                return false;
            }
        }
        // Both iterators must be exhausted together for the contents to match.
        return !it0.hasNext() && !it1.hasNext();
    }

    static String format(IntCollection collection) {
        // Elements are joined with commas and no spaces, e.g. [1,2,3]; an empty collection prints
        // [].
        if (collection.isEmpty()) return "[]";
        StringBuilder builder = new StringBuilder("[");
        boolean isFirst = true;
        var it = collection.intIterator();
        while (it.hasNext()) {
            if (isFirst) isFirst = false;
            else builder.append(',');
            builder.append(it.nextInt());
        }
        builder.append(']');
        return builder.toString();
    }

}
