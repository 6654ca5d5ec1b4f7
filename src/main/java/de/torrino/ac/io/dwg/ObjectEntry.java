/*
 * Immutable pair of a reference type and a numeric value returned by getHandle. toString prints
 * the type and then the value in hex, so a value of 255 shows as "…, ff".
 */
package de.torrino.ac.io.dwg;

import de.torrino.ac.database.ReferenceType;

public final class ObjectEntry {
  private final ReferenceType object;
  private final long offset;

  ObjectEntry(final ReferenceType object, final long offset) {
    this.object = object;
    this.offset = offset;
  }

  public ReferenceType getType() {
    return object;
  }

  public long getHandle() {
    return offset;
  }

  @Override
  public String toString() {
    return String.format("%s, %x", this.object, this.offset);
  }
}
