/*
 * Stores entities by handle and, on flush, processes them in the order of the handle sequence
 * given through setVersions. Entities that are not in the sequence follow in ascending handle
 * order. Without a sequence, all entities are processed in ascending handle order. Range-based
 * calls throw an exception.
 */
package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmptyIterators;
import unnamed.EntityReaderBase;

class SequencedEntitySink implements EntitySink {
    /**
     * A later entity with the same handle replaces the earlier one.
     */
    private final Map<Long, EntityReaderBase> entitiesById = new HashMap<>();
    /**
     * Null until setVersions is called; flush then falls back to handle order.
     */
    private List<Long> sequence;

    @Override
    public void flush() {
        if (sequence == null) {
            Debug.warn("No entity sequence defined, running fallback!");
            flushFallback();
        } else {
            final List<EntityReaderBase> sortedEntities = new ArrayList<>(sequence.size());
            for (Long id : sequence) {
                // Removing each entry as it is used leaves only unsequenced entities, and a handle
                // that repeats in the sequence finds nothing the second time and is skipped.
                EntityReaderBase reader = entitiesById.remove(id);
                if (reader == null) {
                    continue;
                }
                sortedEntities.add(reader);
            }
            // For example, sequence 7, 3 with stored handles 3, 5 and 7 processes 7, then 3, then
            // the leftover 5.
            processAll(sortedEntities);
            if (!entitiesById.isEmpty()) {
                Debug.info("Still %0 entities left after sorting!", entitiesById.size());
                final List<Long> leftEntries = new ArrayList<>(entitiesById.keySet());
                Collections.sort(leftEntries);
                for (Long l : leftEntries) {
                    entitiesById.get(l).process();
                }
            }
        }
    }

    private void flushFallback() {
        processAll(sortedEntities());
    }

    private void processAll(Iterable<EntityReaderBase> iterable) {
        for (EntityReaderBase readerBase : iterable) {
            readerBase.process();
        }
    }

    private List<EntityReaderBase> sortedEntities() {
        final List<Long> keys = new ArrayList<>(entitiesById.keySet());
        Collections.sort(keys);
        // Maps the sorted handles back to their readers, giving ascending handle order.
        return EmptyIterators.mapInto(new ArrayList<>(keys.size()), keys, entitiesById::get);
    }

    @Override
    public void addEntityWithRange(EntityReaderBase entityReaderBase, long firstHandle, long secondHandle) {
        throw new DrawingException("Version mismatch!");
    }

    @Override
    public void addEntity(EntityReaderBase entityReaderBase) {
        entitiesById.put(entityReaderBase.getHandle(), entityReaderBase);
    }

    @Override
    public void setVersionRange(ObjectEntry entity1, ObjectEntry entity2) {
        throw new DrawingException("Version mismatch!");
    }

    @Override
    public void setVersions(Collection<ObjectEntry> versions) {
        // Only the handles are kept; they define the processing order on flush.
        sequence = EmptyIterators.mapInto(new ArrayList<>(versions.size()), versions, ObjectEntry::getHandle);
    }
}
