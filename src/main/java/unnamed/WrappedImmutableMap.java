/*
 * Immutable-map view over a Java Map that reads through to it on every call.
 */
package unnamed;

import java.util.Map;

final class WrappedImmutableMap extends AbstractImmutableMap {
    /**
     * The wrapped map is held by reference, so later changes to it show through this view.
     */
    final Map map;

    WrappedImmutableMap(final Map map) {
        this.map = map;
    }

    @Override
    public Object get(final Object key) {
        return map.get(key);
    }

    @Override
    public Countable entries() {
        // A new mapped collection over the map's entry set is built on each call, turning every
        // entry into an AbstractImmutableEntry.
        return Countable.mapped(map.entrySet(), e -> AbstractImmutableEntry.of((Map.Entry) e));
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

}
