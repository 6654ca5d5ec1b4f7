/*
 * Walks a sequence from start up to but not including end, calling valueAt with a cursor that
 * advances by one per call.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.PrimitiveIterator;

/** Efficient iterator for ranges. */
class RangeIterator implements PrimitiveIterator.OfDouble {
    private int cursor;

    final int start, end;
    final DoubleSequence source;

    RangeIterator(DoubleSequence source, int start, int end) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.cursor = start;
    }

    @Override
    public double nextDouble() {
        // Only end is tested here; start and end are not checked against source, so an index
        // outside the source surfaces from valueAt itself.
        if (cursor >= end) {
            throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!",
                cursor, start, end));
        } else {
            return source.valueAt(cursor++);
        }
    }

    @Override
    public boolean hasNext() {
        return cursor < end;
    }
}
