package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;

/**
 * Base class of the non-graphical objects of a drawing (the contents of the OBJECTS section).
 *
 * @param <T> the concrete object type
 */
public abstract class DbObjectBase<T extends DbObjectBase<T>> extends Lifecycle<T> {
  /**
   * The proxy this object was converted from, if any.
   */
  private ProxyObject proxy;

  protected DbObjectBase(Document doc) {
    super(doc);
  }

  /**
   * Let the visitor handle this object.
   *
   * @param visitor the visitor
   */
  public abstract void accept(DbVisitor visitor);

  /**
   * Return the DXF subclass marker of this object type, e.g. {@code AcDbDictionary}.
   *
   * @return the subclass marker
   */
  public abstract String getSubclassMarker();

  void linkProxy(ProxyObject proxy) {
    this.proxy = proxy;
  }

  /**
   * Write the object header and, if asked for, the subclass marker of this object type.
   *
   * @param writer         the DXF output
   * @param subclassMarker whether the subclass marker of this object type follows
   */
  protected void writeWithHeader(DxfWriter writer, boolean subclassMarker) {
    writeHeader(writer);
    if (subclassMarker) {
      writeSubclassMarker(writer, getSubclassMarker());
    }
  }
}
