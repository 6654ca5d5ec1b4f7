/*
 * Forward iterator over the half-open index range [from, to) of a CharSeq; CharSeq.copyTo uses it
 * to copy a run of characters.
 */
package unnamed;

import java.util.NoSuchElementException;

class CharRangeIterator implements CharIterator {

    final int from;
    final int to;
    final CharSeq seq;
    private int cursor;

    CharRangeIterator(CharSeq seq, int from, int to) {
        this.seq = seq;
        this.from = from;
        this.to = to;

        this.cursor = from;
    }


    @Override
    public char nextChar() {
        // Only the upper bound is tested here; an index below zero or past the sequence reaches
        // charAt, which decides the error.
        if (cursor >= to)
            throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", cursor, from, to));
        return seq.charAt(cursor++);
    }


    @Override
    public boolean hasNext() {
        return cursor < to;
    }

}
