/*
 * Countable over a run of size elements starting at offset in a shared array, which is kept by
 * reference rather than copied. Countable.ofSlice checks the range before building one.
 */
package unnamed;

import java.util.Iterator;

final class ArrayCountable extends AbstractImmutableCollection {

    final int size;
    final Object[] elements;
    final int offset;

     ArrayCountable(int size, Object[] elements, int offset) {
        this.size = size;
        this.elements = elements;
        this.offset = offset;
    }

    @Override
    public int size() {
        return size;
    }


    @Override
    public Iterator iterator() {
        return new ArrayRangeIterator(elements, offset, size);
    }
}
