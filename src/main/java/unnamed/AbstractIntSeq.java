/*
 * Builds sub-sequences of an IntSeq. subSeq checks the range, hands back the sequence itself when
 * the range covers all of it, and otherwise copies the chosen values into a new array that
 * ViewFactory wraps. subSeqFrom passes size() as the end to subSeq.
 */
package unnamed;

/**
 * Common base of the IntSeq implementations: content equality, hashing and text come from
 * AbstractIntCollection.
 */
public abstract class AbstractIntSeq extends AbstractIntCollection implements IntSeq {

    @Override
    public AbstractIntSeq subSeq(int fromIndex, int toIndex) {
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
        if (fromIndex == 0 && toIndex == size())
            return this;
        // For size 5, subSeq(1, 4) copies three values; equal bounds give an empty array.
        int[] values = new int[toIndex - fromIndex];
        copyTo(values, 0, fromIndex, values.length);
        return ViewFactory.wrapInts(values);
    }

    @Override
    public AbstractIntSeq subSeqFrom(int fromIndex) {
        return subSeq(fromIndex, size());
    }
}
