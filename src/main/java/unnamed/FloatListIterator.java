/*
 * Read-only list iterator over an ImmutableFloatList that walks a cursor by index, boxing each
 * element; every change operation throws.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class FloatListIterator implements ListIterator {
    final ImmutableFloatList list;
    /**
     * Cursor between elements: 0 is before the first, size() is after the last.
     */
    private int index;

    FloatListIterator(final ImmutableFloatList list) {
        this.list = list;
        this.index = 0;
    }

    @Override
    public boolean hasNext() {
        // Size is re-read on every call instead of being cached.
        return index < list.size();
    }

    public Float nextFloat() {
        if (index >= list.size())
            throw new NoSuchElementException("index: " + index);

        // Post-increment returns the element at the cursor and then moves past it; after two calls
        // on a two-element list index is 2 and hasNext is false.
        return list.get(index++);
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    public Float previousFloat() {
        if (index == 0)
            throw new NoSuchElementException("index: -1");

        // Pre-decrement steps back first, so previous returns the element that the last next
        // returned.
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void setFloat(final Float value) {
        throw new UnsupportedOperationException();
    }

    public void addFloat(final Float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(final Object o) {
        // Generic add and set cast to Float and reach methods that always throw
        // UnsupportedOperationException.
        addFloat((Float) o);
    }

    @Override
    public void set(final Object o) {
        setFloat((Float) o);
    }

    @Override
    public Object previous() {
        return previousFloat();
    }

    @Override
    public Object next() {
        return nextFloat();
    }

}
