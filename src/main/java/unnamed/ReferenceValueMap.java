/*
 * Map whose values are held through references made by a supplied factory, such as soft
 * references, so a value can be cleared while its key stays. Values are wrapped on the way in by
 * _mask and unwrapped on the way out by _dereference. A null value is stored as the private
 * backing HashMap itself, which no caller can pass in. With autoPurge, a read that meets a cleared
 * reference drops every cleared entry, so size and containsKey can count dead entries until the
 * next purge.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReferenceValueMap<K, V> implements Map<K, V> {

    private final ValueReferenceFactory<? extends Reference<V>, V> referenceFactory;
    private final boolean autoPurge;

    /**
     * Invariant: maps to NULL (ourselves) to signal internally a null value, all null values are changed to
     * the value of this field.
     */
    private final HashMap<K, Reference<V>> map;

    public ReferenceValueMap(ValueReferenceFactory<? extends Reference<V>, V> referenceFactory) {
        this(referenceFactory, true);
    }

    public ReferenceValueMap(ValueReferenceFactory<? extends Reference<V>, V> referenceFactory, boolean autoPurge) {
        this.referenceFactory = referenceFactory;
        this.autoPurge = autoPurge;
        map = new HashMap<>();
    }

    @Override public int size() {
        return map.size();
    }

    @Override public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override public boolean containsValue(Object value) {
        // Null is searched for as the internal marker, so containsValue(null) finds entries stored
        // with a null value; cleared references yield null from get and never match.
        V mask = _mask(value);
        for (Reference<V> ref : map.values()) {
            if (mask.equals(ref.get())) {
                return true;
            }
        }
        return false;
    }

    @Override public V get(Object key) {
        // A missing key, a cleared reference and a stored null all give null here; containsKey
        // separates the first case, and isCleared the second from the third.
        return _dereference(map.get(key));
    }

    /**
     * This returns the earlier mapping, or null if there was none.
     */
    @Override public V put(K key, V value) {
        // A fresh reference is made on each put; reading the old one for the return value may
        // trigger a purge of other cleared entries.
        return _dereference(map.put(key, referenceFactory.createReference(_mask(value))));
    }

    @Override public V remove(Object key) {
        return _dereference(map.remove(key));
    }

    @Override public void putAll(Map<? extends K, ? extends V> m) {
        for (Entry<? extends K, ? extends V> value: m.entrySet()) {
            // Unlike put, no previous value is read back, so this path never triggers a purge.
            map.put(value.getKey(), referenceFactory.createReference(_mask(value.getValue())));
        }
    }

    @Override public void clear() { map.clear(); }

    @Override
    public Set<K> keySet() {
        // Returns the backing key set itself, so removing through it removes mappings, and keys
        // whose values were cleared are still listed.
        return map.keySet();
    }

    @Override
    public Collection<V> values() {
        // The references are copied first because dereferencing can purge the backing map, which
        // would break iteration over its live values view; cleared values appear as null.
        Collection<Reference<V>> values = new ArrayList<>(map.values());
        Collection<V> result = new ArrayList<>(values.size());
        for (Reference<V> ref : values) {
            result.add(_dereference(ref));
        }
        return result;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // this is not very efficient...
        Set refEntries = new HashSet<>(map.entrySet());
        // The entries were copied above for the same reason as in values(): a purge during
        // dereferencing must not change the set being iterated.
        Set<Entry<K,V>> result = new HashSet<>();
        for (Object ref : refEntries) {
            Entry<K, Reference<V>> entry = (Entry<K,Reference<V>>)ref;
            K key = entry.getKey();
            V value = _dereference(entry.getValue());
            result.add(new MapEntryView(this, key, value));
        }
        return result;
    }

    // =================================== LAZY MAP UTILS ================================================

    /**
     * Returns true if the value referenced for the key has been cleared; the key must be present.
     */
    public boolean isCleared(K key) {
        // Throws NullPointerException for an absent key, since map.get returns null; a stored null
        // is the marker object, so it does not count as cleared.
        return map.get(key).get() == null;
    }

    /**
     * Removes all entries whose reference values have been cleared.
     */
    public void purge() {
        // Walks a copy of the keys so entries can be removed from the map inside the loop.
        for (Object key : new ArrayList(map.keySet())) {
            K typedKey = (K) key;
            if (isCleared(typedKey)) { map.remove(key); }
        }
    }

    // =================================== UTILS ================================================

    private V _mask(Object value) {
        // Null becomes the backing map itself, because a reference to null could not be told apart
        // from one the collector cleared.
        return value != null ? (V) value : (V) map;
    }

    private V _dereference(Reference<V> ref) {
        if (ref == null) {
            return null;
        }
        V deref = ref.get();
        // With autoPurge on, finding one cleared reference sweeps the whole map, so a single read
        // can cost time linear in the map's size.
        if ((autoPurge) && (deref == null)) {
            purge();
        }
        // Turns the marker back into null for callers.
        return deref != map ? deref : null;
    }
}
