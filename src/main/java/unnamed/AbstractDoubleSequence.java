/*
 * Gives double sequences comparison, hashing, equality and text form by handing each to a static
 * helper on DoubleSequence, so subclasses only supply size and element access.
 */
package unnamed;

import java.util.Objects;

/** Base implementation of a double indexable. */
public abstract class AbstractDoubleSequence
implements Comparable, DoubleSequence {
    public int compareWith(DoubleSequence another) {
        Objects.requireNonNull(another);

        return DoubleSequence.compareValues(this, another);
    }

    @Override
    public int hashCode() {
        return DoubleSequence.hashOf(this);
    }

    @Override
    public boolean equals(Object other) {
        return DoubleSequence.sameAs(this, other);
    }

    @Override
    public String toString() {
        return DoubleSequence.format(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(Object o) {
        // A null argument reaches compareWith, where requireNonNull throws NullPointerException.
        return compareWith((DoubleSequence)o);
    }
}
