/*
 * Map with no entries: lookups return null and size, emptiness, hash and text are constants.
 */
package unnamed;

final class EmptyImmutableMap extends AbstractImmutableMap<Object, Object> {
    @Override
    public Object get(final Object key) {
        return null;
    }

    @Override
    public Countable<AbstractImmutableEntry<Object, Object>> entries() {
        return Countable.empty();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean equals(final Object object) {
        // Equal to every empty ImmutableMap, whatever its class.
        return object instanceof ImmutableMap && ((ImmutableMap<?, ?>) object).isEmpty();
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "{}";
    }

}
