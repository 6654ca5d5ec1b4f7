/*
 * A tag whose value is an object handle, with null standing for handle 0. getStringValue gives "0"
 * for null, asReference returns null for it, and write always emits the handle as a string group.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.ObjectHandle;

public final class ReferenceTag extends Tag {
  // null stands for the handle 0
  private final ObjectHandle handle;

  public ReferenceTag(short code) {
    this(code, (ObjectHandle)null);
  }

  public ReferenceTag(short code, ObjectHandle handle) {
    super(code);
    this.handle = handle;
  }

  public ReferenceTag(short code, DbEntity<?> entity) {
    // A null entity gives the same null handle as the one-argument constructor.
    this(code, entity != null ? entity.getHandle() : null);
  }

  @Override
  public ObjectHandle getValue() {
    return handle;
  }

  @Override
  public String getStringValue() {
    return handle == null ? "0" : handle.toString();
  }

  @Override
  public ObjectHandle asReference(Document document) {
    if (handle == null) {
      return null;
    }
    // A non-null handle's owner is checked against the given document before the handle is
    // returned.
    handle.getOwner().checkDocument(document);
    return handle;
  }

  @Override
  public void write(GroupWriter writer) {
    writer.writeString(getCode(), getStringValue());
  }

  @Override
  public Tag withCode(short code) {
    // An unchanged code reuses this instance; otherwise a new tag shares the same handle.
    return code == getCode() ? this :
        new ReferenceTag(code, handle);
  }
}
