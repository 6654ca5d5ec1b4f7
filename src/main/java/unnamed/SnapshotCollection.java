/*
 * Collection that forwards writes to a delegate and serves reads from a cached, unmodifiable copy
 * of it. The copy is built lazily on the first read and dropped whenever a write reports a change.
 * Readers therefore see the state as of the last copy, while later writes leave an earlier copy
 * untouched. size and isEmpty read the delegate directly rather than the copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SnapshotCollection<T> implements Collection<T> {
    private final Collection<T> delegate;
    private Collection<T> snapshot;

    public SnapshotCollection(Collection<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Synchronized so concurrent readers build at most one copy per change; callers then use the
     * returned copy without holding the lock.
     */
    private synchronized Collection<T> view() {
        if (snapshot == null) {
            snapshot = Collections.unmodifiableCollection(new ArrayList<>(delegate));
        }
        return snapshot;
    }

    private synchronized void invalidate() {
        snapshot = null;
    }

    @Override public synchronized int size() { return delegate.size(); }

    @Override public synchronized boolean isEmpty() { return delegate.isEmpty(); }

    @Override public boolean contains(Object o) { return view().contains(o); }

    /**
     * Iterates over the copy current at this call, so writes made during iteration are not seen
     * and do not disturb it.
     */
    @Override public Iterator<T> iterator() { return new SnapshotIterator(this, view().iterator()); }

    @Override public Object[] toArray() {
        return view().toArray();
    }

    @Override public <U> U[] toArray(U[] a) {
        return view().toArray(a);
    }

    @Override public synchronized boolean add(T t) {
        // The copy is dropped only when the delegate reports a change, so a rejected add, such as
        // a duplicate in a set, keeps the cached copy.
        if (delegate.add(t)) {
            invalidate();
            return true;
        }
        return false;
    }

    @Override public synchronized boolean remove(Object o) {
        if (delegate.remove(o)) {
            invalidate();
            return true;
        }
        return false;
    }

    @Override public boolean containsAll(Collection<?> c) { return view().containsAll(c); }

    @Override public synchronized boolean addAll(Collection<? extends T> c) {
        if (delegate.addAll(c)) {
            invalidate();
            return true;
        }
        return false;
    }

    @Override public synchronized boolean removeAll(Collection<?> c) {
        if (delegate.removeAll(c)) {
            invalidate();
            return true;
        }
        return false;
    }

    @Override public synchronized boolean retainAll(Collection<?> c) {
        if (delegate.retainAll(c)) {
            invalidate();
            return true;
        }
        return false;
    }

    @Override public synchronized void clear() {
        // Skips the clear and the invalidation when the delegate is already empty, so the cached
        // copy survives.
        if (!delegate.isEmpty()) {
            delegate.clear();
            invalidate();
        }
    }
}
