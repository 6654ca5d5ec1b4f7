/*
 * Pairs a boolean with an optional shared object handle, set directly, cloned through a
 * CloneSession in SharedCreate mode, or read from an ObjectRecord whose extended-data check
 * supplies the boolean.
 */
package de.torrino.ac.database;

import unnamed.ObjectRecord;

public class ConstrainedFlag {

  boolean flag;
  ObjectHandle shared;

  public ConstrainedFlag(boolean flag, ObjectHandle shared) {

    this.flag = flag;
    this.shared = shared;
  }

  private ConstrainedFlag(ConstrainedFlag original, CloneSession session) {
    this.flag = original.flag;

    if (original.shared != null) {
      session.cloneWithMode(original.shared, CloneMode.SharedCreate, (source, clone) -> this.shared = clone);
    }
  }

  public ConstrainedFlag(ObjectRecord record) {
    this.flag = record.hasExtendedData();

    record.resolveHandle(handle -> this.shared = handle);
  }
}
