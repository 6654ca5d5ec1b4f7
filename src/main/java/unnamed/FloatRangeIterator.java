/*
 * Iterates a half-open index range [start, end) of a float list by calling get for each index.
 */
package unnamed;

import java.util.NoSuchElementException;

class FloatRangeIterator implements FloatIterator {
    final ImmutableFloatList list;
    final int start, end;
    private int index;

    FloatRangeIterator(final ImmutableFloatList list, final int start, final int end) {
        this.list = list;
        this.start = start;
        this.end = end;
        // The cursor starts at start, so a range with start equal to end yields no elements.
        this.index = this.start;
    }

    @Override
    public float nextFloat() {
        // The cursor is checked only against end; a start outside the list surfaces as the list's
        // own get exception.
        if (index >= end)
            throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", index, start, end));

        return list.get(index++);
    }

    @Override
    public boolean hasNext() {
        return index < end;
    }

}
