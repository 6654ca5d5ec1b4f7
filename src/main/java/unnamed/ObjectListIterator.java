/*
 * Bidirectional cursor over an ObjectList that reads with get and replaces with setAt. Adding and
 * removing through it throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class ObjectListIterator<T> implements ListIterator<T> {
    private int cursor;
    /**
     * Holds -1 until next or previous runs, which makes set throw IllegalStateException before any
     * move.
     */
    private int lastReturned;
    final ObjectList<T> list;

    ObjectListIterator(ObjectList<T> list) {
        this.list = list;
        cursor = 0;
        lastReturned = -1;
    }


    @Override
    public boolean hasNext() {
        // The size is read on each call, not cached.
        return cursor < list.size();
    }

    @Override
    public T next() {
        if (cursor >= list.size()) {
            throw new NoSuchElementException("index: " + cursor);
        }
        lastReturned = cursor;
        return list.get(this.cursor++);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public T previous() {
        if (cursor == 0) {
            throw new NoSuchElementException("index: -1");
        }
        // The cursor moves back first, so after next returned index 2 (cursor 3), previous returns
        // index 2 again.
        lastReturned = --cursor;
        return list.get(this.cursor);
    }

    public int nextIndex() {
        return cursor;
    }

    public int previousIndex() {
        return cursor - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * set does not reset lastReturned, so repeated set calls overwrite the same slot.
     */
    public void set(T t) {
        if (lastReturned < 0) {
            throw new IllegalStateException();
        }
        list.setAt(lastReturned, t);
    }

    public void add(T t) {
        throw new UnsupportedOperationException();
    }

}
