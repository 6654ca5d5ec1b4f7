/*
 * Gives int collections equality, hashing and text from their iterator, so equal ints in equal
 * order compare equal across implementations.
 */
package unnamed;

import java.util.PrimitiveIterator;

public abstract class AbstractIntCollection implements IntCollection {
    @Override
    public int hashCode() {
        int h = 1;
        PrimitiveIterator.OfInt it = intIterator();
        while (it.hasNext()) {
            // Same fold as java.util.List hashing: for [1, 2], h goes 1, 32, 994.
            h = 31 * h + it.nextInt();
        }
        return h;
    }
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntCollection that)) return false;
        return contentEquals(that);
    }
    @Override
    public String toString() {
        return IntCollection.format(this);
    }
}
