/*
 * Read-only map that provides lookup and an entries collection, with static helpers for wrapping a
 * Java Map, comparing maps and formatting them.
 */
package unnamed;

import java.util.Map;

@SuppressWarnings("unchecked")
public interface ImmutableMap<K, V> {
    /**
     * Shared empty map instance.
     */
    ImmutableMap<?, ?> empty = new EmptyImmutableMap();

    V get(K key);

    Countable<AbstractImmutableEntry<K, V>> entries();

    /**
     * Size and emptiness default to querying entries(); implementations may answer more directly.
     */
    default int size() {
        return entries().size();
    }

    default boolean isEmpty() {
        return entries().isEmpty();
    }

    static <MK, MV> ImmutableMap<MK, MV> wrap(final Map<? extends MK, ? extends MV> map) {
        // Wraps the given map as an immutable view without copying it.
        return new WrappedImmutableMap(map);
    }

    static <KK, VV> boolean mapEquals(ImmutableMap<KK, VV> first, final Object object) {
        if (object == first)
            return true;

        if (!(object instanceof ImmutableMap))
            return false;

        final ImmutableMap<KK, VV> second = (ImmutableMap<KK, VV>) object;

        // The size check comes before entry comparison, so maps of different sizes are rejected
        // without walking entries.
        if (second.size() != first.size())
            return false;

        // Entries are compared through EmptyIterators.equalIterables.
        return EmptyIterators.equalIterables(first.entries(), second.entries());
    }

    static String mapToString(final ImmutableMap<?, ?> map) {
        // Entries are rendered with their own toString and joined with ", " inside braces.
        return "{" + EmptyIterators.join(", ", EmptyIterators.mapIterable(map.entries(), Object::toString)) + "}";
    }


}
