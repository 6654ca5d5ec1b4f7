/*
 * Pairs an entity reader with an optional start and end handle, both null when no range was given,
 * and orders entries by the entity's own handle rather than by the range.
 */
package de.torrino.ac.io.dwg;

import unnamed.EntityReaderBase;

class SinkEntry implements Comparable {
    public final EntityReaderBase entity;
    public final Long startHandle;
    public final Long endHandle;

    public SinkEntry(EntityReaderBase entityReaderBase, long firstHandle, long secondHandle) {
        entity = entityReaderBase;
        startHandle = firstHandle;
        endHandle = secondHandle;
    }

    public SinkEntry(EntityReaderBase entityReaderBase) {
        entity = entityReaderBase;
        endHandle = null;
        startHandle = null;
    }

    public int compareHandle(SinkEntry e) {
        return Long.compare(entity.getHandle(), e.entity.getHandle());
    }

    @Override
    public int compareTo(Object o) {
        // The cast means comparing with any object that is not a SinkEntry throws
        // ClassCastException.
        return compareHandle((SinkEntry)o);
    }
}
