/*
 * Map that wraps every key in HashingStrategyKey before it reaches an inner HashMap, so key
 * lookups use a supplied hash function and equality instead of the key's own methods.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HashingStrategyMap<K, V> implements Map<K, V> {

    final HashingStrategy<K> strategy;

    /**
     * Keys held here are HashingStrategyKey wrappers and values are stored as given.
     */
    private final HashMap delegate;

    public HashingStrategyMap(final HashingStrategy<K> strategy) {
        this.strategy = strategy;
        this.delegate = new HashMap();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public boolean containsKey(final Object key) {
        // Each key operation builds a fresh wrapper from the argument, so lookups, inserts and
        // removals all use the strategy.
        return delegate.containsKey(new HashingStrategyKey(this, key));
    }

    @Override
    public boolean containsValue(final Object value) {
        // Values are never wrapped, so value searches use the values' own equals.
        return delegate.containsValue(value);
    }

    @Override
    public V get(final Object key) {
        return (V) delegate.get(new HashingStrategyKey(this, key));
    }

    @Override
    public V put(final K key, final V value) {
        return (V) delegate.put(new HashingStrategyKey(this, key), value);
    }

    @Override
    public V remove(final Object key) {
        return (V) delegate.remove(new HashingStrategyKey(this, key));
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
            // Each entry of the source map is wrapped the same way as in put; a later key equal
            // under the strategy overwrites an earlier one.
            delegate.put(new HashingStrategyKey(this, entry.getKey()), entry.getValue());
        }
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public Set<K> keySet() {
        // Builds a new HashingStrategySet from the unwrapped keys; the set owns its own copy, so
        // changes to it do not affect this map.
        return new HashingStrategySet(strategy, EmptyIterators.mapIterable(delegate.keySet(), HashingStrategyKey::unwrap));
    }

    @Override
    public Collection<V> values() {
        // The inner HashMap's values view is returned directly.
        return delegate.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Collects a new HashSet whose entries wrap the inner map's entries, unwrapping keys on
        // read.
        return EmptyIterators.addMapped(new HashSet(), delegate.entrySet(), (entry) -> new HashingStrategyMapEntry(this, (Map.Entry) entry));
    }

}
