package unnamed;

public final class IndexUtil {

    /**
     * When using security or similar consistency checks negative indices should be analyzed by
     * this method, unless the index is guaranteed to be non-negative without additional checks.
     * Note a negative index < -size is invalid.
     * @return index < 0 ? index + size : index
     * @throws IndexOutOfBoundsException if index < -size
     */
    public static int wrapCheckedIndex(int index, int size) {
        // A non-negative index is returned without a size check. For example, with size 5, index 7
        // gives 7, -1 gives 4, and -6 throws.
        if (index >= 0) {
            return index;
        }
        else if (index >= -size) {
            return index + size;
        }
        else {
            throw new IndexOutOfBoundsException(String.format("Requested index [%d] for size %d!", index,size));
        }
    }

    /**
     * Wraps a negative index around the given size without checking it against the size;
     * only Integer.MIN_VALUE is rejected.
     * @return index < 0 ? size + index : index
     * @throws IndexOutOfBoundsException if index is Integer.MIN_VALUE
     */
    public static int wrapIndex(int index, int size) {
        // The result can still be negative. For example, with size 5, index -7 gives -2.
        if (index >= 0) {
            return index;
        }
        else if (index == Integer.MIN_VALUE) {
            throw new IndexOutOfBoundsException(String.format("Requested index [%d] for size %d!", index, size));
        }
        else {
            return size + index;
        }
    }

    /**
     * This follows the same rules as wrapCheckedIndex, but size() is queried only for a negative
     * index.
     */
    public static int wrapIndexOf(int index, Sized sized) {
        if (index >= 0) {
            return index;
        }
        else {
            int size = sized.size();
            if (index >= -size) {
                return index + size;
            }
            else {
                throw new IndexOutOfBoundsException(String.format("Requested index [%d] for size %d!", index, size));
            }
        }
    }
}
