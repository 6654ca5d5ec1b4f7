/*
 * Wraps the source iterator and applies the owning MappedCountable's mapper to each element in
 * next, so the function runs once per element on every iteration.
 */
package unnamed;

import java.util.Iterator;

class MappedCountableIterator implements Iterator {

    final Iterator delegate;
    final MappedCountable collection;


     MappedCountableIterator(MappedCountable collection, Iterator delegate) {
        this.collection = collection;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return collection.mapper.apply(delegate.next());
    }
}
