package unnamed;

import java.util.Iterator;

/**
 * Walks a snapshot of a SnapshotCollection; remove takes the last element out of the collection
 * itself, so the snapshot being walked is not changed.
 */
final class SnapshotIterator<T> implements Iterator<T> {

    final SnapshotCollection<T> owner;
    final Iterator<T> snapshot;
    private T last;
    private boolean canRemove;

    SnapshotIterator(SnapshotCollection<T> owner, Iterator<T> snapshot) {
        this.owner = owner;
        this.snapshot = snapshot;
    }

    @Override
    public boolean hasNext() {
        return snapshot.hasNext();
    }

    @Override
    public T next() {
        last = snapshot.next();
        canRemove = true;
        return last;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        owner.remove(last);
    }
}
