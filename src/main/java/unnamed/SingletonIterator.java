/*
 * Iterator that yields one given value exactly once, which may be null, then reports no more
 * elements and throws on any further call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SingletonIterator<T> implements Iterator<T> {

    private final T value;
    private boolean consumed;

    public SingletonIterator(T value) { this.value = value; }

    @Override public boolean hasNext() {
        return !consumed;
    }

    @Override
    public T next() {
        if (consumed) {
            throw new NoSuchElementException("Only 1 element in a singleton iterator!");
        }
        consumed = true;
        return value;
    }
}
