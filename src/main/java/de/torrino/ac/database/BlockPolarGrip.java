/*
 * Defines a grip type with no fields of its own beyond BlockGrip: it writes the inherited body
 * followed by its own subclass marker, answers a visitor with itself, reports fixed identity and
 * property values, and builds blank instances for the document through createEmpty and the
 * createGrip factory.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * BlockPolarGrip.
 * <p>
 * Supertype: {@link BlockGrip}
 */
public class BlockPolarGrip extends BlockGrip {

  public BlockPolarGrip(final Document document) {
    super(document);
  }

  @Override
  protected void writeBody(final DxfWriter writer) {
    super.writeBody(writer);
    // The marker is written after the superclass body, so the DXF groups come in
    // supertype-then-subtype order; it must match the string getSubclassMarker returns.
    writeSubclassMarker(writer, "AcDbBlockPolarGrip");
  }

  /**
   * Marker method for the visitor interface.
   * {@inheritDoc}
   */
  @Override
  public void process(final EvalExpressionVisitor visitor) {
    // Double dispatch: the visitor's overload for BlockPolarGrip is the one chosen.
    visitor.visit(this);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Visitor interface implementation
  // -----------------------------------------------------------------------------------------------------------------

  public BlockPolarGrip createEntityStub(final Document doc) {
    return null;
  }

  /**
   * Factory behind createEmpty; a subclass can override it to supply its own blank instance.
   */
  protected BlockPolarGrip createGrip(final Document doc) {
    return new BlockPolarGrip(doc);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Versioning
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected boolean supports(final DocumentVersion version) {
    // Accepted for every document version, so no version check limits reading or writing.
    return true;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Properties
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.emptySet;
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.NAME_ONLY;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Identity
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public String getTypeName() {
    // The type name and the subclass marker are fixed strings, the marker being the same one
    // writeBody emits.
    return "BLOCKPOLARGRIP";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbBlockPolarGrip";
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Creation
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected DbEntity createEmpty(final Document document) {
    // Delegates to createGrip so the blank instance comes from the overridable factory.
    return createGrip(document);
  }

  @Override
  public DbEntity cloneInto(Document doc) {
    return createEntityStub(doc);
  }

}
