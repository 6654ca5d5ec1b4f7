package unnamed;

import de.torrino.ac.database.EntityColor;

/**
 * Bit input for a single object record, adding its deleted flag, handle, extended data presence,
 * kind, common data and name.
 */
public interface ObjectRecord extends BitInput
{
  /**
   * Tells if this object record has been marked as "deleted".
   *
   * @return whether this entity has been deleted.
   */
  boolean isDeleted();

  /**
   * Resolves the handle of this record.
   *
   * @param callback the callback to call when resolved.
   * @return the resolved handle value.
   */
  long resolveHandle(ResolveCallback callback);

  /**
   * Tells whether this object record has extended data.
   *
   * @return {@code true} if it has extended data.
   */
  boolean hasExtendedData();

  /**
   * Returns the entity kind of this object.
   *
   * @return the entity kind.
   */
  Point3 readPoint();

  /**
   * Returns the common entity data.
   *
   * @return the common entity data.
   */
  EntityColor readColor();

  /**
   * Returns the name of this entity.
   *
   * @return the name of this entity.
   */
  String readText();

  /** @return the next bit long, read as an element count */
  int readCount();

  /** @return the next bit long */
  int readInt();

  /** @return the next bit short */
  short readShort();

  /** @return the next bit double */
  double readDouble();

  /** @return the next 3D bit vector */
  Vector3 readVector3();

  /** @return the next 3D bit vector */
  Vector3 readVector();
}
