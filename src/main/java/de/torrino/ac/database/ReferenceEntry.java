/*
 * Ties a reference type to a raw handle value of the owner's document; getObject looks the handle
 * up again on each call, and write emits it under the type's DXF group code.
 */
package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.Writable;

/**
 * Reference entry.
 */
public class ReferenceEntry implements Writable {
  final ReferenceType type;
  private final long handle;
  final DbEntity owner;

  ReferenceEntry(DbEntity owner, ReferenceType type, long handle) {
    this.owner = owner;
    this.type = type;
    this.handle = handle;
  }

  public ReferenceType getType() {
    return type;
  }

  public ObjectHandle getObject() {
    return owner.getDocument().findHandle(handle);
  }

  public long getHandle() {
    return handle;
  }

  @Override
  public void write(DxfWriter w) {
    w.write(type.dxfCode, getObject());
  }
}
