/*
 * Passes hasNext and next straight to the collection's iterator; remove is not overridden, so
 * Iterator's default makes it throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

class CollectionCountableIterator implements Iterator {


    final Iterator delegate;
    final CollectionCountable collection;


    CollectionCountableIterator(CollectionCountable collection, Iterator delegate) {
        this.collection = collection;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
