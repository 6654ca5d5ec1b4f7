/*
 * A writable data entity with no fields of its own. It creates empty instances for a document, is
 * supported from R2000 on, reports its type name and subclass marker, rates Venial importance and
 * returns the default privacy-leak flags.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

public class SpatialIndex extends WritableDataEntity {
  public SpatialIndex(Document document) {
    super(document);
  }

  @Override
  public SpatialIndex createEmpty(Document document) {
    return new SpatialIndex(document);
  }

  @Override
  public SpatialIndex cloneInto(Document document) {
    return null;
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return version.isAtLeast(DocumentVersion.R2000);
  }

  @Override
  public String getTypeName() {
    return "SPATIAL_INDEX";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSpatialIndex";
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags();
  }
}
