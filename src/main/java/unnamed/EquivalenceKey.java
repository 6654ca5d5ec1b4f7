/*
 * Wraps a value with a precomputed hash so that hash-based collections match keys by a chosen
 * equivalence.
 */
package unnamed;

public class EquivalenceKey<T> {
    private final T value;
    // Wrapper object for comparing values by the given equivalence instead of their equals.
    private final int hash;
    private final Equivalence<? super T> equivalence;


    public EquivalenceKey(final T value,final int hash,final Equivalence<? super T> equivalence) {
        this.value = value;
        // The stored hash is used as given and is never recomputed from the value.
        this.hash = hash;
        // A null equivalence falls back to plain equals comparison.
        if (equivalence == null)
            this.equivalence = Equivalences.equalsEquivalence;
        else
            this.equivalence = equivalence;
    }

    public EquivalenceKey(final T value, final Equivalence<? super T> equivalence) {
        // The value must not be null, because its own hashCode supplies the hash.
        this(value, value.hashCode(), equivalence);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;

        // Keys of different runtime classes are never equal.
        if (o == null || getClass() != o.getClass())
            return false;

        EquivalenceKey<?> elem = (EquivalenceKey<?>) o;
        // Hashes are compared first, and the equivalence of this key decides the rest.
        return hash == elem.hash && equivalence.areEqual(value, (T) elem.value);
    }

    @Override
    public int hashCode() {
        return hash;
    }


}
