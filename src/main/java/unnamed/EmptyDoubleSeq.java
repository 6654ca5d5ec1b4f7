/*
 * Empty DoubleSeq used as the shared EMPTY by DoubleSeqs; inserting into it is how a first value
 * enters a sequence.
 */
package unnamed;

final class EmptyDoubleSeq extends AbstractDoubleSeq {

    @Override
    public AbstractDoubleSeq insert(int index, double value) {
        // Only index 0 is a valid insertion point in an empty sequence. Any other index, negative
        // or positive, throws, and index 0 yields a one-element DoubleArrayVector.
        if (index != 0)
            throw new IndexOutOfBoundsException(
                    "Cannot add outside range [0,0] but index is " + index + "!");
        return new DoubleArrayVector(value);
    }


    /**
     * Same as {@link #insert(int, double)}.
     */
    @Override
    public AbstractDoubleSeq add(int index, double value) {
        return insert(index, value);
    }


    @Override
    public int size() {
        return 0;
    }


    @Override
    public double valueAt(int index) {
        throw new IndexOutOfBoundsException("No element to get in empty indexable!");
    }


    @Override
    public int copyTo(double[] n, int idx) {
        return idx;
    }

    @Override
    public int copyTo(double[] d, int off, int length, int dstOff) {
        // Nothing is copied, so the first index argument comes back unchanged.
        return off;
    }

    @Override
    public double[] toArray() {
        return EmptyArrays.EMPTY_DOUBLES;
    }

    @Override
    public boolean isTree() {
        return false;
    }


    @Override
    public long freeSlots() {
        return 64;
    }


    @Override
    public String toString() {
        return "[]";
    }

}
