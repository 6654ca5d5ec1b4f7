/*
 * Forward-only primitive iterator over a ShortIndexable's indices from 'from' inclusive to 'to'
 * exclusive, reading each through shortAt. The range is not checked against the source size, so
 * whether a bad index fails depends on the source's shortAt.
 */
package unnamed;

import java.util.NoSuchElementException;

class ShortRangeIterator implements ShortIterator {

    final ShortIndexable source;
    final int from, to;

    private int cursor;

    ShortRangeIterator(ShortIndexable source, int fromInclusive, int toExclusive) {
        this.source = source;
        from = fromInclusive;
        to = toExclusive;
        cursor = from;
    }

    // Iterator:
    @Override
    public short nextShort() {
        if (cursor >= to) {
            throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", cursor, from, to));
        }
        return source.shortAt(cursor++);
    }

    @Override
    public boolean hasNext() {
        return cursor < to;
    }
}
