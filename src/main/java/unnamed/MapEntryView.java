/*
 * Entry handed out by ReferenceValueMap.entrySet; its value is fixed at creation, while setValue
 * writes through to the owning map and returns that map's previous value.
 */
package unnamed;

import java.util.Map;

class MapEntryView implements Map.Entry {
    final Object key, value;
    final ReferenceValueMap owner;

    MapEntryView(ReferenceValueMap owner, Object key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        return owner.put(key, value);
    }
}
