/*
 * Read-only bidirectional list iterator over a CharSeq whose cursor sits between elements. Forward
 * and backward moves read through charAt, and every mutating operation throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class CharListIterator implements ListIterator<Character> {

    /**
     * Index of the element next() would return, from 0 to size. After two next() calls on "ab" it
     * is 2, and previous() then returns 'b' and moves it back to 1.
     */
    private int cursor;
    final CharSeq seq;

    CharListIterator(CharSeq seq) {
        this.seq = seq;
        this.cursor = 0;
    }


    @Override
    public boolean hasNext() {
        // Size is read on each call rather than cached, so the bound follows the sequence's
        // current size.
        return cursor < seq.size();
    }

    public Character nextCharacter() {
        if (cursor >= seq.size())
            throw new NoSuchElementException("index: " + cursor);
        return seq.charAt(cursor++);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    public Character previousCharacter() {
        if (cursor == 0)
            throw new NoSuchElementException("index: -1");
        return seq.charAt(--cursor);
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        return cursor - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void setCharacter(Character character) {
        throw new UnsupportedOperationException();
    }

    public void addCharacter(Character character) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Character o) {
        addCharacter(o);
    }

    @Override
    public void set(Character o) {
        setCharacter(o);
    }

    @Override
    public Character previous() {
        return previousCharacter();
    }

    @Override
    public Character next() {
        return nextCharacter();
    }

}
