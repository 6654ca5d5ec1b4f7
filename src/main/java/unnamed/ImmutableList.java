/*
 * Declares list operations that return a new list for every change, plus capacity queries that
 * tree lists use.
 */
package unnamed;

abstract class ImmutableList<T> extends AbstractPersistentList<T> implements ModifiableList<T> {

    public abstract ImmutableList<T> insert(int index, T e);

    /**
     * Returns null when there is no room, as SmallImmutableList does at 64 elements.
     */
    public abstract ImmutableList<T> tryInsert(int index, T e);

    public abstract ImmutableList<T> replace(int index, T e);

    public abstract ImmutableList<T> removeAt(int index);

    public abstract long getCapacity();

    public abstract boolean isFull();

    @Override
    abstract public int copyRange(final T[] arr, int offset, int index, final int length);
}
