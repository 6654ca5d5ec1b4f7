/*
 * Bidirectional list iterator that reads a ShortIndexable by index through one cursor and returns
 * boxed Short values; every mutating operation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class ShortListIterator implements ListIterator {

    final ShortIndexable source;

    /**
     * Index of the element next() returns; previous() steps back to cursor - 1 and returns that
     * element.
     */
    private int cursor;

    ShortListIterator(ShortIndexable source) {
        this.source = source;
        this.cursor = 0;
    }

    // ListIterator methods:
    @Override
    public boolean hasNext() {
        // Reads size on every call rather than caching it.
        return cursor < source.size();
    }

    public Short nextShort() {
        if (cursor >= source.size()) {
            throw new NoSuchElementException("index: " + cursor);
        }
        // Returns the element at the cursor, then advances, so calling next and then previous
        // returns the same element twice.
        return source.shortAt(cursor++);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    public Short previousShort() {
        if (cursor == 0) {
            throw new NoSuchElementException("index: -1");
        }
        return source.shortAt(--cursor);
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        // Gives -1 at the start, as the ListIterator contract requires.
        return cursor - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void setShort(Short value) {
        throw new UnsupportedOperationException();
    }

    public void addShort(Short value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object o) { addShort((Short) o); }

    @Override
    public void set(Object o) { setShort((Short) o); }

    @Override public Object previous() { return previousShort(); }

    @Override
    public Object next() { return nextShort(); }
}
