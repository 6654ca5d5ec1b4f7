/*
 * Key-value pair base whose equality, hash and text depend only on key() and value(), which
 * subclasses supply. first and second return those same two values, so the entry can also be used
 * as an ordered pair. The static factory copies a map entry into an ImmutableEntry.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** Abstract utility class for entry implementations. */
public abstract class AbstractImmutableEntry<EK,EV>
implements OrderedPair<EK,EV> {
    public abstract EK key();
    public abstract EV value();

    @Override
    public EK first() {return key();}
    @Override
    public EV second() {return value();}

    @Override
    public String toString() {
        return String.format("%s→%s", key(), value());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (!(other instanceof AbstractImmutableEntry)) {
            return false;
        }

        // Equality accepts any AbstractImmutableEntry subclass, so entries of different concrete
        // types with equal key and value compare equal, in line with the hash built from the same
        // two values.
        final AbstractImmutableEntry another = (AbstractImmutableEntry)other;

        return (Objects.equals(key(), another.key()) &&
                Objects.equals(value(), another.value()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key(), value());
    }

    public static <MEK,MEV> AbstractImmutableEntry<MEK,MEV> of(Map.Entry<? extends MEK, ? extends MEV> entry) {
        final MEK key = entry.getKey();
        final MEV value = entry.getValue();

        // Null keys pass through; only a null value is rejected.
        if (value == null) {
            throw new IllegalArgumentException("entry has null value!");
        }

        return new ImmutableEntry<>(key, value);
    }

}
