/*
 * Gives long sequences content-based equality, hashing, text and lexicographic ordering, each
 * delegated to the static helpers on LongIndexable.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractLongIndexable implements Comparable, LongIndexable {

    public int compareLongs(LongIndexable other) {

        Objects.requireNonNull(other);

        return LongIndexable.compare(this, other);
    }

    @Override
    public int hashCode() {

        return LongIndexable.contentHashCode(this);
    }

    @Override
    public boolean equals(Object other) {

        return LongIndexable.contentEquals(this, other);
    }

    @Override
    public String toString() {

        return LongIndexable.describe(this);
    }

    @Override
    public int compareTo(Object o) {

        // A non-LongIndexable argument fails the cast with ClassCastException; null passes the
        // cast and is then rejected by compareLongs with NullPointerException.
        return compareLongs((LongIndexable)o);
    }
}
