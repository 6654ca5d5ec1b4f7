/*
 * Gives short sequences content-based equality, hashing, text and ordering by routing each to the
 * static helpers on ShortIndexable, so only the elements decide these results, not the
 * implementing class.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractShortIndexable implements ShortIndexable, Comparable {

    /**
     * Orders element by element, with a shorter matching prefix sorting first; a null argument
     * fails at once with NullPointerException.
     */
    public int compareWith(ShortIndexable other) {
        Objects.requireNonNull(other);
        return ShortIndexable.compareContents(this, other);
    }

    @Override public int hashCode() { return ShortIndexable.hashContents(this); }

    @Override public boolean equals(Object obj) { return ShortIndexable.equalsObject(this, obj); }

    @Override public String toString() { return ShortIndexable.describe(this); }

    @Override
    @SuppressWarnings({"SimplifiableIfStatement"})
    public int compareTo(Object other) {
        // there is no handling of null or different types
        return compareWith((ShortIndexable)other);
    }
}
