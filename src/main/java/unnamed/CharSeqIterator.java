/*
 * Forward-only iterator over a whole CharSeq and CharSeq's default charIterator. It rereads size()
 * on every call and throws NoSuchElementException once the cursor reaches it.
 */
package unnamed;

import java.util.NoSuchElementException;

class CharSeqIterator implements CharIterator {

    final CharSeq seq;
    private int cursor;

    CharSeqIterator(CharSeq seq) {
        this.seq = seq;
        cursor = 0;
    }


    @Override
    public char nextChar() {
        if (cursor >= seq.size())
            throw new NoSuchElementException("index: " + cursor);
        return seq.charAt(cursor++);
    }


    @Override
    public boolean hasNext() {
        return cursor < seq.size();
    }
}
