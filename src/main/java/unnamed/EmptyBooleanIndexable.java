/*
 * A boolean indexable with no elements, where size and isEmpty answer directly and get rejects
 * every index.
 */
package unnamed;

/**
 * Zero-length indexable behind BooleanIndexable.EMPTY3; any index access throws.
 */
final class EmptyBooleanIndexable extends AbstractBooleanIndexable {

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean get(int index) {
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean[] toArray() {
        // A zero-length array can't be modified, so one shared array serves every call without
        // copying.
        return EmptyArrays.EMPTY_BOOLEANS;
    }
}
