/*
 * Set that wraps each element in HashingStrategySetElement before it reaches an inner HashSet, so
 * membership follows the supplied strategy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HashingStrategySet<V> implements Set<V> {

    final HashingStrategy<V> strategy;

    private final Set delegate;

    public HashingStrategySet(final HashingStrategy<V> strategy, final Iterable<? extends V> elements) {
        this.strategy = strategy;
        this.delegate = new HashSet<>();
        // Elements go through add, so those equal under the strategy collapse to one.
        for (V element : elements) {
            add(element);
        }
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public boolean contains(final Object object) {
        return delegate.contains(new HashingStrategySetElement(this, object));
    }

    @Override
    public Iterator<V> iterator() {
        // Elements are unwrapped lazily as iteration proceeds.
        return new TransformingIterator<>(delegate.iterator(), HashingStrategySetElement::unwrap);
    }

    @Override
    public Object[] toArray() {
        final int length = size();

        if (length == 0)
            return EmptyArrays.EMPTY_OBJECTS;

        final Object[] result = new Object[length];
        int i = 0;
        // This array holds the canonical forms, whereas toArray with a target array unwraps each
        // element.
        for (HashingStrategySetElement entry : (Set<HashingStrategySetElement>) delegate) {
            result[i++] = entry.normalized;
        }

        return result;
    }

    @Override
    public <T> T[] toArray(final T[] target) {
        return (T[]) EmptyIterators.addMapped(new ArrayList(size()), delegate, HashingStrategySetElement::unwrap).toArray(target);
    }

    @Override
    public boolean add(final V value) {
        return delegate.add(new HashingStrategySetElement(this, value));
    }

    @Override
    public boolean remove(final Object o) {
        return delegate.remove(new HashingStrategySetElement(this, o));
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        for (Object element : collection) {
            if (!contains(element))
                return false;
        }

        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends V> collection) {
        boolean res = false;

        for (Object element : collection) {
            // Returns true if at least one element was newly added.
            if (delegate.add(new HashingStrategySetElement(this, element)))
                res = true;
        }

        return res;
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        // The argument is mapped to wrappers so the inner set can match them by strategy equality.
        return delegate.retainAll(EmptyIterators.mapCollection(collection, (element) -> new HashingStrategySetElement(this, element)));
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        boolean res = false;

        for (Object element : collection) {
            // Returns true if at least one element was removed.
            if (remove(element))
                res = true;
        }

        return res;
    }

    @Override
    public void clear() {
        delegate.clear();
    }

}
