/*
 * Represents the generic immutable list with no elements. Every read, replace or remove throws
 * IndexOutOfBoundsException, and an insert at index 0 is the only way to grow it.
 */
package unnamed;

final class EmptyImmutableList extends ImmutableList<Object> {

    EmptyImmutableList() {}

    @Override
    public ImmutableList<Object> insert(int index, Object e) {
        if (index == 0) {
            // The first element starts a one-element SmallImmutableList, the leaf type that later
            // inserts grow.
            return new SmallImmutableList<>(e);
        } else {
            throw new IndexOutOfBoundsException("Cannot add outside range [0,0] but index is " + index + "!");
        }
    }

    @Override
    public ImmutableList<Object> tryInsert(int index, Object e) {
        // An empty list is never full, so bounded insertion can always succeed at index 0 and
        // simply delegates.
        return insert(index, e);
    }

    @Override
    public ImmutableList<Object> removeAt(int index) {
        throw new IndexOutOfBoundsException("No element to remove in empty indexable!");
    }

    @Override
    public ImmutableList<Object> replace(int index, Object e) {
        throw new IndexOutOfBoundsException("No element to set in empty indexable!");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("No element to get in empty indexable!");
    }

    @Override
    public Object[] toArray() {
        return EmptyArrays.EMPTY_OBJECTS;
    }

    @Override
    public int copyRange(final Object[] arr, int offset, int index, final int length) {
        // Nothing is copied, so the write position comes back unchanged.
        return offset;
    }

    @Override
    public boolean isFull() {
        return false;
    }

    @Override
    public long getCapacity() {
        // Reports the leaf capacity of 64, the same value SmallImmutableList gives.
        return 64L;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
