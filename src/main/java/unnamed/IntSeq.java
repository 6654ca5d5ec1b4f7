package unnamed;

import java.util.PrimitiveIterator;

/**
 * A random access sequence of int values.
 */
public interface IntSeq extends IntCollection {

    /**
     * Shared empty sequence; the array views and IntSeq.of return it for zero lengths.
     */
    AbstractIntSeq EMPTY = new EmptyIntList();

    int get(int index);

    @Override
    default PrimitiveIterator.OfInt intIterator() {
        return new PrimitiveIterator.OfInt() {
            private int cursor;

            @Override
            public boolean hasNext() {
                return cursor < size();
            }

            @Override
            public int nextInt() {
                if (cursor >= size())
                    throw new java.util.NoSuchElementException("index: " + cursor);
                return get(cursor++);
            }
        };
    }

    /**
     * The values [fromIndex, toIndex) as a sequence of their own.
     */
    default IntSeq subSeq(int fromIndex, int toIndex) {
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
        int[] values = new int[toIndex - fromIndex];
        copyTo(values, 0, fromIndex, values.length);
        return ViewFactory.wrapInts(values);
    }

    default IntSeq subSeqFrom(int fromIndex) {
        return subSeq(fromIndex, size());
    }

    /**
     * Copies length values starting at index into arr, starting at offset. Returns the offset after
     * the last value written.
     */
    default int copyTo(int[] arr, int offset, int index, int length) {
        for (int i = 0; i < length; i++) {
            arr[offset++] = get(index + i);
        }
        return offset;
    }

    @Override
    default int copyInto(int[] array, int startIndex) {
        return copyTo(array, startIndex, 0, size());
    }

    @Override
    default IntSeq asIntList() {
        return this;
    }

    /**
     * An immutable sequence; the array is kept without copying for up to 64 values.
     */
    static IntSeq of(int... values) {
        return IntLists.of(values);
    }
}
