/*
 * Base for char sequences that gives them value semantics: equals, hashCode, toString and ordering
 * all come from the static CharSeq helpers, so sequences of different classes with the same
 * characters are equal.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractCharSeq implements Comparable<CharSeq>, CharSeq {

    public int compareWith(CharSeq other) {
        Objects.requireNonNull(other);
        return CharSeq.compareSeqs(this, other);
    }

    @Override
    public int hashCode() {
        return CharSeq.computeHash(this);
    }

    @Override
    public boolean equals(Object obj) {
        return CharSeq.equalsSeq(this, obj);
    }

    @Override
    public String toString() {
        return CharSeq.format(this);
    }

    @Override
    public int compareTo(CharSeq o) {
        return compareWith(o);
    }
}
