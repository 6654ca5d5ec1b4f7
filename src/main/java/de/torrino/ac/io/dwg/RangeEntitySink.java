/*
 * Keeps entities in insertion order with their optional handle ranges. On flush it processes only
 * those that DwgReader.selectRange picks for the version range set earlier. A handle sequence is
 * rejected with an exception, so this sink only works with range-based input.
 */
package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import unnamed.EntityReaderBase;
import unnamed.SameTypePair;

class RangeEntitySink implements EntitySink {
    private final List<SinkEntry> entries = new LinkedList<>();
    private SameTypePair<Long> range;

    @Override
    public void flush() {
        final Long o1;
        final Long o2;
        // Without a range, both bounds are passed to selectRange as null.
        if (range == null) {
            o1 = null;
            o2 = null;
        } else {
            o1 = range.first;
            o2 = range.second;
        }
        for (SinkEntry e : DwgReader.selectRange(entries, o1, o2)) {
            e.entity.process();
        }
    }

    @Override
    public void addEntityWithRange(EntityReaderBase entityReaderBase, long firstHandle, long secondHandle) {
        entries.add(new SinkEntry(entityReaderBase, firstHandle, secondHandle));
    }

    @Override
    public void addEntity(EntityReaderBase entityReaderBase) {
        entries.add(new SinkEntry(entityReaderBase));
    }

    @Override
    public void setVersionRange(ObjectEntry e1, ObjectEntry e2) {
        range = SameTypePair.of(e1.getHandle(), e2.getHandle());
    }

    @Override
    public void setVersions(Collection<ObjectEntry> versions) {
        throw new DrawingException("Version mismatch!");
    }
}
