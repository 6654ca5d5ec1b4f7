/*
 * Map entry view that unwraps the stored key wrapper on read and passes value changes to the inner
 * map entry.
 */
package unnamed;

import java.util.Map;

class HashingStrategyMapEntry implements Map.Entry {
    final Map.Entry entry;
    final HashingStrategyMap map;

    HashingStrategyMapEntry(final HashingStrategyMap map, final Map.Entry entry) {
        this.map = map;
        this.entry = entry;
    }

    @Override
    public Object getKey() {
        return ((HashingStrategyKey)entry.getKey()).unwrap();
    }

    @Override
    public Object getValue() {
        return entry.getValue();
    }

    @Override
    public Object setValue(final Object value) {
        // Writes through to the wrapped entry, so the new value lands in the backing map.
        return entry.setValue(value);
    }

}
