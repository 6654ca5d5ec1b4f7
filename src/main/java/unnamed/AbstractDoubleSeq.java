package unnamed;

/**
 * Base for the double sequences built by DoubleSeqs.
 */
abstract class AbstractDoubleSeq extends AbstractDoubleSequence implements DoubleSeq {

    @Override
    public abstract int copyTo(double[] d, int off, int stop, int dstOff);

    public abstract long freeSlots();

    /**
     * Produces a new seq where one element is inserted at position <code>index</code>.
     * 
     * @param index the index in which to add
     * @throws IndexOutOfBoundsException when <code>index</code> is not within <code>0 &le; index &le; size()</code>
     */
    public abstract AbstractDoubleSeq add(int index, double value);

    @Override
    public abstract AbstractDoubleSeq insert(int index, double value);

    public abstract boolean isTree();


}
