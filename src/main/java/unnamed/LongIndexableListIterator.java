/*
 * Bidirectional list iterator over a LongIndexable using one cursor that sits between elements:
 * next reads at the cursor and advances it, previous steps back then reads. Each long is boxed and
 * every mutation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class LongIndexableListIterator implements ListIterator<Long> {

    final LongIndexable source;

    private int index;

    LongIndexableListIterator(LongIndexable source) {

        this.source = source;
        this.index = 0;
    }

    @Override
    public boolean hasNext() {

        // size is read again on every call rather than cached.
        return index < source.size();
    }

    @Override
    public Long next() {

        if (index >= source.size())
            throw new NoSuchElementException("index: " + index);

        return source.get(index++);
    }

    @Override
    public boolean hasPrevious() {

        return index > 0;
    }

    @Override
    public Long previous() {

        // At the start nothing lies before the cursor, and previousIndex reports -1 there.
        if (index == 0)
            throw new NoSuchElementException("index: -1");

        return source.get(--index);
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

    @Override
    public void set(Long aLong) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Long aLong) {

        throw new UnsupportedOperationException();
    }
}
