/*
 * Primitive iterator over the half-open index range [from, to) of a long sequence, reading each
 * element through get.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.PrimitiveIterator;

class LongRangeIterator implements PrimitiveIterator.OfLong {

    final LongIndexable source;
    final int from;
    final int to;

    private int position;

    LongRangeIterator(LongIndexable source, int from, int to) {

        this.source = source;
        this.from = from;
        this.to = to;

        this.position = from;
    }

    @Override
    public long nextLong() {

        // The range is not checked against the source, so a to beyond its size fails in the
        // source's get instead.
        if (position >= to)
            throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", position, from, to));

        return source.get(position++);
    }

    @Override
    public boolean hasNext() {

        return position < to;
    }
}
