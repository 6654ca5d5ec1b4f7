package unnamed;

import java.util.Iterator;

/**
 * Iterator over short values without boxing.
 */
public interface ShortIterator extends Iterator<Short> {

    /**
     * Throws NoSuchElementException when there is no next value.
     */
    short nextShort();

    /**
     * The next value, boxed.
     */
    @Override
    default Short next() {
        return nextShort();
    }
}
