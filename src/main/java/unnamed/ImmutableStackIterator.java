/*
 * Walks a persistent stack from top to bottom by repeated peek and pop, keeping only a reference
 * to the remaining stack.
 */
package unnamed;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class ImmutableStackIterator implements Iterator {
    final ImmutableStack stack;
    /**
     * The rest still to visit; each step replaces it with its popped stack.
     */
    private ImmutableStack current;

    ImmutableStackIterator(final ImmutableStack stack) {
        this.stack = stack;
        this.current = this.stack;
    }

    @Override
    public boolean hasNext() {
        return !current.isEmpty();
    }

    @Override
    public Object next() {
        try {
            // The element is read before advancing, so next returns the top and then moves down
            // one level.
            final Object element = current.peek();
            current = current.pop();
            return element;
        } catch (EmptyStackException e) {
            // An EmptyStackException thrown by peek or pop is reported as NoSuchElementException.
            throw new NoSuchElementException();
        }

    }

}
