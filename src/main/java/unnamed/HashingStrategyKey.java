/*
 * Key wrapper that lets a HashMap hash and compare keys through the owning map's strategy.
 */
package unnamed;

class HashingStrategyKey {
    private final Object normalized;
    private final int hash;
    final HashingStrategyMap map;

    HashingStrategyKey(final HashingStrategyMap map, final Object key) {
        this.map = map;
        // The key is canonicalized for equality, but the hash is computed from the original key.
        this.normalized = map.strategy.canonicalize(key);
        this.hash = map.strategy.getHashCode(key);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object)
            return true;

        if (!(object instanceof HashingStrategyKey))
            return false;

        final HashingStrategyKey other = (HashingStrategyKey) object;

        // Equality uses this key's map strategy on the canonical forms.
        return map.strategy.areEqual(normalized, other.normalized);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    public Object unwrap() {
        // Applies the canonicalizer again to the stored canonical form.
        return map.strategy.canonicalize(normalized);
    }

}
