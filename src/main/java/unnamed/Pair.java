/*
 * Holds two public mutable values and exposes them both as a map entry and as an ordered pair,
 * with equality and hashing that look into array contents.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class Pair<S, T> implements Map.Entry<S, T>, OrderedPair<S, T> {
    public S first;
    public T second;

    public Pair(S first, T second) {
        this.first = first;
        this.second = second;
    }

    // as Map.Entry, where values can't be set
    @Override
    public S getKey() { return first; }

    @Override
    public T getValue() { return second; }

    /**
     * Entries are read-only through this interface, even though the public fields themselves can
     * be reassigned directly.
     */
    @Override
    public T setValue(T value) {
        throw new UnsupportedOperationException("Not setting for ordered pairs used as map entries!");
    }

    // as Pair, where values can't be set
    @Override public S first() { return first; }

    @Override public T second() { return second; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so an instance of a subclass never equals a plain Pair.
        if (o == null || getClass() != o.getClass()) return false;

        Pair<?, ?> pair = (Pair<?, ?>)o;

        // deepEquals compares arrays by content, so a pair holding new int[]{1} equals another
        // pair holding a separate {1} array.
        return Objects.deepEquals(first, pair.first) && Objects.deepEquals(second, pair.second);
    }

    /**
     * deepHashCode hashes array elements rather than array identity, which keeps hashing
     * consistent with equals.
     */
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[] { first, second }); }

    @Override
    public String toString() { return String.format("Pair(%s,%s)", first, second); }


    public static <U, V> Pair<U, V> of(U first, V second) {
        return new Pair<>(first, second);
    }

    public static <U, V> Pair<U, V> ofEntry(Map.Entry<U, V> entry) {
        return of(entry.getKey(), entry.getValue());
    }
}
