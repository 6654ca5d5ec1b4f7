package unnamed;

/** Abstract class for building simple map implementations with a simple `entries()` method.   */
public abstract class AbstractImmutableMap<KK, VV>
implements ImmutableMap<KK,VV> {
    /**
     * Delegates equality to ImmutableMap so that implementations compare by content.
     */
    @Override
    public boolean equals(Object other) {
        return ImmutableMap.mapEquals(this, other);
    }

    @Override
    public int hashCode() {
        return EmptyIterators.hashOf(entries());
    }

    @Override
    public String toString() {
        return ImmutableMap.mapToString(this);
    }
}
