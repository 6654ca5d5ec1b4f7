package de.torrino.drawing;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator of an {@link EmptyCollection}: it has no elements.
 */
final class EmptyCollectionIterator<T> implements Iterator<T> {
    /** The collection iterated. */
    private final EmptyCollection<T> collection;

    EmptyCollectionIterator(EmptyCollection<T> collection) {
        this.collection = collection;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        throw new NoSuchElementException();
    }
}
