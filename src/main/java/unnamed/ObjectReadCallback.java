/*
 * Holds the context used when readOwnedObject reads an object embedded in another record. It keeps
 * the object being read, a string stream position, a value reported as the string stream size, and
 * the creating reader. It always reports itself as hidden.
 */
package unnamed;

import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.DrawingObject;

/**
 * Object read callback provides the context for owned object records.
 */
class ObjectReadCallback implements ObjectRecordView {
  final DbObjectBase object;
  final BitPosition context;
  /**
   * Returned by getStringStreamSize. It is set from the constructor's last argument, which
   * readOwnedObject passes as strBits.
   */
  final long position;
  final AbstractDbObjectReader owner;

  ObjectReadCallback(AbstractDbObjectReader reader, DbObjectBase object, BitPosition context, long position) {
    this.owner = reader;
    this.object = object;
    this.context = context;
    this.position = position;
  }

  @Override
  public DrawingObject getOwner() {
    return object;
  }

  @Override
  public BitPosition getStringStreamPosition() {
    return context;
  }

  @Override
  public long getStringStreamSize() {
    return position;
  }

  /**
   * Always true for any object read through this view.
   */
  @Override
  public boolean isHidden() {
    return true;
  }
}
