/*
 * Object locator that ignores the handle it is given and hands out the source's references in
 * iteration order, one per call.
 */
package de.torrino.ac.io.dwg;

import de.torrino.ac.database.ProxyData;
import de.torrino.ac.database.ReferenceEntry;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SequentialObjectLocator implements ObjectLocator {
  final Iterator iterator;
  final ProxyData source;
  final DwgReader reader;

  SequentialObjectLocator(DwgReader reader, ProxyData source) {
    this.reader = reader;
    this.source = source;
    // The iterator is taken once, so every call shares and advances the same position.
    iterator = source.getReferences().iterator();
  }

  @Override
  public ObjectEntry locate(long handle) {
    if (iterator.hasNext()) {
      ReferenceEntry e = (ReferenceEntry) iterator.next();
      return new ObjectEntry(e.getType(), e.getHandle());
    } else {
      // Once every reference has been returned, further calls throw, so callers must not ask for
      // more entries than the source holds.
      throw new NoSuchElementException();
    }
  }
}
