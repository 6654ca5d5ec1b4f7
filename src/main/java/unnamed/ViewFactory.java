/*
 * Factories that wrap primitive arrays or a java.util.List as read-only views without copying.
 * Each array type has a whole-array form and a range form. Both forms return that type's shared
 * EMPTY constant for zero length, so array-backed views built here hold at least one element.
 */
package unnamed;

import java.util.List;

class ViewFactory {

    static <T> AbstractPersistentList<T> wrapList(List<T> list) {
        // Only the reference is kept, and later changes to list show through.
        return new ReadOnlyListWrapper<>(list);
    }

    static AbstractDoubleSequence wrapDoubles(double[] array) {
        final int size = array.length;
        // Zero length maps to the shared empty sequence.
        if (size == 0) return DoubleSequence.EMPTY;
        return new DoubleArrayView(array, size);
    }

    static AbstractDoubleSequence wrapDoubleRange(double[] array, int offset, int size) {
        // Checks run start, then length, then end: offset 3 and size 4 on a 6-element array fail
        // with end=7 before any view is created.
        if (offset < 0) throw new IndexOutOfBoundsException("start=" + offset);
        if (size < 0) throw new IndexOutOfBoundsException("length=" + size);
        if (offset + size > array.length) throw new IndexOutOfBoundsException("end=" + (offset + size));
        if (size == 0)
            return DoubleSequence.EMPTY;
        else
            return new DoubleArraySubView(size, array, offset);
    }

    static AbstractIntSeq wrapInts(int[] values) {
        final int size = values.length;
        if (size == 0) return IntSeq.EMPTY;
        return new IntArrayView(values, size);
    }

    static AbstractIntSeq wrapIntRange(int[] values, int offset, int size) {
        if (offset < 0) throw new IndexOutOfBoundsException("start=" + offset);
        if (size < 0) throw new IndexOutOfBoundsException("length=" + size);
        if (offset + size > values.length) throw new IndexOutOfBoundsException("end=" + (offset + size));
        // An empty range is valid even with offset equal to the array length, and yields
        // IntSeq.EMPTY.
        if (size == 0)
            return IntSeq.EMPTY;
        else
            return new IntArraySubView(size, values, offset);
    }

    static AbstractCharSeq wrapChars(char[] values) {
        final int size = values.length;
        if (size == 0) return CharSeq.EMPTY;
        return new CharArrayView(values, size);
    }

    static AbstractCharSeq wrapCharRange(char[] values, int offset, int size) {
        if (offset < 0) throw new IndexOutOfBoundsException("start=" + offset);
        if (size < 0) throw new IndexOutOfBoundsException("length=" + size);
        if (offset + size > values.length) throw new IndexOutOfBoundsException("end=" + (offset + size));
        // Views share values, so later writes to the array show through the returned sequence.
        if (size == 0) {
            return CharSeq.EMPTY;
        } else {
            return new CharArraySubView(size, values, offset);
        }
    }
}
