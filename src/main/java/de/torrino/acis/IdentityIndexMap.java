package de.torrino.acis;

import java.util.IdentityHashMap;
import java.util.Map;

public class IdentityIndexMap implements IndexMap {

    /**
     * Keyed by identity, so equal but distinct entities get separate indexes.
     */
    private final Map<AcisObject,Integer> indexes = new IdentityHashMap<>();

    /**
     * Returns the index of an already known entity, or registers a new one and returns -1.
     */
    @Override
    public int lookupIndex(final AcisObject entity) {
        final Integer index = indexes.get(entity);
        if (index == null) {
            // Indexes are assigned from 0 in registration order, but the registering call itself
            // returns -1.
            indexes.put(entity, indexes.size());
            return -1;
        }

        return index;
    }
}
