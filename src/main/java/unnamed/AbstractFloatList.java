/*
 * Base for float lists that routes equality, hashing, printing and ordering to the static helpers
 * of ImmutableFloatList, so every subclass compares by element values rather than by identity.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractFloatList implements Comparable, ImmutableFloatList {
    /**
     * Throws NullPointerException for a null argument before any elements are read.
     */
    public int compareWith(final ImmutableFloatList other) {
        Objects.requireNonNull(other);
        return ImmutableFloatList.compareLists(this, other);
    }

    @Override
    public int hashCode() {
        return ImmutableFloatList.hashList(this);
    }

    @Override
    public boolean equals(final Object object) {
        return ImmutableFloatList.listEqualsObject(this, object);
    }

    @Override
    public String toString() {
        return ImmutableFloatList.formatList(this);
    }

    @Override
    public int compareTo(final Object object) {
        // A non-list argument fails the cast with ClassCastException.
        return compareWith((ImmutableFloatList) object);
    }

}
