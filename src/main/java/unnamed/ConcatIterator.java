/*
 * Iterator that walks a series of iterators in order, skipping empty ones.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ConcatIterator<T> implements Iterator<T> {

    private final Iterator<? extends Iterator<? extends T>> outer;
    /**
     * Either null once every inner iterator is used up, or an iterator that still has an element.
     * advance keeps this true, which lets hasNext answer without looking ahead.
     */
    private Iterator<? extends T> current;

    public ConcatIterator(Iterable<? extends Iterator<? extends T>> iterable) {
        this.outer = iterable.iterator();
        advance();
    }

    private void advance() {
        while (outer.hasNext()) {
            current = outer.next();
            if (current.hasNext())
                return;
        }

        current = null;
    }

    @Override
    public boolean hasNext() {
        if (current == null)
            return false;

        return current.hasNext();
    }

    @Override
    public T next() {

        if (current == null)
            throw new NoSuchElementException();

        T result = current.next();

        // Moves on eagerly after the last element of a part: for parts [], [1], [], [2], returning
        // 1 skips straight to [2].
        if (!current.hasNext()) {
            advance();
        }

        return result;
    }

}
