package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

/**
 * A LAYER_INDEX object, the layer index (the entities of a block grouped by layer). Its data
 * is kept as read, so that it can be written again.
 */
public class LayerIndex extends WritableDataEntity<LayerIndex> {

  public LayerIndex(Document document) {
    super(document);
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbLayerIndex";
  }

  @Override
  public String getDxfName() {
    return "LAYER_INDEX";
  }

  @Override
  public String getTypeName() {
    return "LAYER_INDEX";
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return version.supportsObjects();
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getContentType() {
    return getContentTypeOptions();
  }

  @Override
  protected LayerIndex createEmpty(Document document) {
    return new LayerIndex(document);
  }

  @Override
  public LayerIndex cloneInto(Document document) {
    // The object belongs to its owner; there is no existing one to take over in another document.
    return null;
  }

  @Override
  protected LayerIndex cloneIntoDatabase(CloneSession session, Document target) {
    return map(session);
  }
}
