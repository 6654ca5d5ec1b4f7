/*
 * Iterator with no elements: hasNext is always false and nextInt always throws
 * NoSuchElementException, as PrimitiveIterator requires once input is exhausted.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.PrimitiveIterator;

class EmptyIntIterator implements PrimitiveIterator.OfInt {
    final EmptyIntCollection owner;

    EmptyIntIterator(EmptyIntCollection owner) {
        this.owner = owner;
    }

    @Override
    public int nextInt() {
        throw new NoSuchElementException();
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}
