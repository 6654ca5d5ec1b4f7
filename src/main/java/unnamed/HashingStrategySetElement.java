/*
 * Set element wrapper that hashes and compares through the owning set's strategy.
 */
package unnamed;

class HashingStrategySetElement {
    final Object normalized;
    private final int hash;
    final HashingStrategySet set;

    HashingStrategySetElement(final HashingStrategySet set, final Object value) {
        this.set = set;
        // Equality uses the canonical form while the hash comes from the original value.
        this.normalized = set.strategy.canonicalize(value);
        this.hash = set.strategy.getHashCode(value);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object)
            return true;

        if (!(object instanceof HashingStrategySetElement))
            return false;

        final HashingStrategySetElement other = (HashingStrategySetElement) object;

        return set.strategy.areEqual(normalized, other.normalized);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    public Object unwrap() {
        // Applies the canonicalizer again to the stored canonical form.
        return set.strategy.canonicalize(normalized);
    }

}
