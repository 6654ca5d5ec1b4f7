/*
 * Holds up to 64 ints as one immutable leaf that can sit under a RopeIntSeq. Insert never writes
 * into the array: below 64 values it returns a new leaf with a one-longer copy, and at 64 it
 * returns a rope of two leaves. tryInsert gives null instead of splitting a full leaf.
 */
package unnamed;

import java.util.Arrays;

/**
 * Leaf of up to 64 values, kept at that size by insert. Every change copies the array instead of
 * writing into it.
 */
final class LeafIntSeq extends AbstractImmutableIntList {

    private final int[] elements;

    /**
     * The array is kept as given, not copied, so later writes to it by the caller show through
     * this leaf.
     */
    LeafIntSeq(int... elements) {
        this.elements = elements;
    }

    /**
     * Copies only [offset, offset + length), so the split in insert can take a prefix of a full
     * leaf.
     */
    LeafIntSeq(int[] arr, int offset, int length) {
        this.elements = Arrays.copyOfRange(arr, offset, offset + length);
    }

    @Override
    public AbstractImmutableIntList insert(int index, int e) {
        if (index < 0 || index > elements.length) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, elements.length));
        }
        if (elements.length == 64) {
            // A full leaf splits in two at the index under a rope; appending puts e alone in a
            // second leaf.
            if (index == 64) {
                return new RopeIntSeq(new AbstractImmutableIntList[]{this, new LeafIntSeq(e)});
            }
            if (index == 0) {
                return new RopeIntSeq(new AbstractImmutableIntList[]{new LeafIntSeq(e), this});
            }
            // The tail is e followed by the values from index on. For example, index 10 gives a
            // first leaf of 10 values and a tail of 1 + 54 = 55.
            int[] tail = new int[elements.length - index + 1];
            tail[0] = e;
            System.arraycopy(elements, index, tail, 1, elements.length - index);
            return new RopeIntSeq(new AbstractImmutableIntList[]{
                    new LeafIntSeq(elements, 0, index), new LeafIntSeq(tail)});
        }
        // The values from index on shift one place right to make room for e at index.
        int[] copy = new int[elements.length + 1];
        System.arraycopy(elements, 0, copy, 0, index);
        copy[index] = e;
        System.arraycopy(elements, index, copy, index + 1, elements.length - index);
        return new LeafIntSeq(copy);
    }

    /**
     * Returns null when the leaf is full.
     */
    @Override
    public AbstractImmutableIntList tryInsert(int index, int e) {
        // Null leaves the split of a full leaf to the caller rather than building a rope here.
        return elements.length < 64 ? insert(index, e) : null;
    }

    @Override
    public boolean isFull() {
        return elements.length == 64;
    }

    @Override
    public long getCapacity() {
        return 64L;
    }

    @Override
    public int size() {
        return elements.length;
    }

    @Override
    public boolean isEmpty() {
        return elements.length == 0;
    }

    @Override
    public int get(int index) {
        if (index < 0 || index >= elements.length) {
            throw new IndexOutOfBoundsException(String.format("Index %d out of range [0,%d[!", index, elements.length));
        }
        return elements[index];
    }

    @Override
    public int copyTo(final int[] arr, int offset, int index, final int length) {
        // There is no bounds check of its own; bad index, offset or length arguments throw from
        // System.arraycopy.
        System.arraycopy(elements, index, arr, offset, length);
        return offset + length;
    }
}
