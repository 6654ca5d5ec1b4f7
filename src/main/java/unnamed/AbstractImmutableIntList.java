/*
 * Declares the operations shared by immutable int lists: capacity, fullness, bounded insertion and
 * copying a range into an int array.
 */
package unnamed;

abstract class AbstractImmutableIntList extends AbstractIntSeq implements IntList {

    public abstract long getCapacity();

    public abstract AbstractImmutableIntList tryInsert(int index, int e);

    @Override
    public abstract AbstractImmutableIntList insert(int index, int e);

    public abstract boolean isFull();

    @Override
    abstract public int copyTo(final int[] arr, int offset, int index, final int length);

}
