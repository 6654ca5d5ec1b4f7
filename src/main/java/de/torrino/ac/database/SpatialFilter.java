package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

/**
 * A SPATIAL_FILTER object, the spatial filter (clipping boundary of a block reference). Its
 * data is kept as read, so that it can be written again.
 */
public class SpatialFilter extends WritableDataEntity<SpatialFilter> {

  public SpatialFilter(Document document) {
    super(document);
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSpatialFilter";
  }

  @Override
  public String getDxfName() {
    return "SPATIAL_FILTER";
  }

  @Override
  public String getTypeName() {
    return "SPATIAL_FILTER";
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
  protected SpatialFilter createEmpty(Document document) {
    return new SpatialFilter(document);
  }

  @Override
  public SpatialFilter cloneInto(Document document) {
    // The object belongs to its owner; there is no existing one to take over in another document.
    return null;
  }

  @Override
  protected SpatialFilter cloneIntoDatabase(CloneSession session, Document target) {
    return map(session);
  }
}
