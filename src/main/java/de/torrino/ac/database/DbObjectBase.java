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

  /**
   * Whether the given version knows this object type. This implementation supports every version.
   *
   * @param version the document version
   * @return {@code true}
   */
  @Override
  protected boolean supports(de.torrino.drawing.DocumentVersion version) {
    return true;
  }

  /**
   * Return how much is lost when this object cannot be kept. This implementation returns
   * {@link Severity#Venial}: a lost object leaves the visible drawing as it is.
   *
   * @return the severity
   */
  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  /**
   * Return what this object may reveal. This implementation returns the base flags.
   *
   * @return the privacy flags
   */
  @Override
  public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags();
  }

  void linkProxy(ProxyObject proxy) {
    this.proxy = proxy;
  }

  /**
   * Write this object. This implementation writes the header with the subclass marker, then the
   * extended data.
   *
   * @param writer the DXF output
   */
  @Override
  public void write(DxfWriter writer) {
    writeWithHeader(writer, true);
    writeAll(writer);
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
