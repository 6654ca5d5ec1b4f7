/*
 * Collects entity readers while objects are read and processes them on flush, in an order set
 * either by a handle range or by a handle sequence.
 */
package de.torrino.ac.io.dwg;

import java.util.Collection;

import unnamed.EntityReaderBase;

interface EntitySink {
    void flush();

    void addEntityWithRange(EntityReaderBase entityReaderBase, long firstHandle, long secondHandle);

    void addEntity(EntityReaderBase entityReaderBase);

    void setVersionRange(ObjectEntry o1, ObjectEntry o2);

    void setVersions(Collection<ObjectEntry> versions);
}
