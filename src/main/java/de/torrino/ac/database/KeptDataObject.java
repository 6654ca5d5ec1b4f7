package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;

/**
 * Base of the objects whose data is kept as read, so that it can be written again, and that differ
 * only in their subclass marker and DXF name (layer index, spatial filter).
 *
 * @param <T> the concrete object type
 */
abstract class KeptDataObject<T extends KeptDataObject<T>> extends WritableDataEntity<T> {

  private final String subclassMarker;

  private final String dxfName;

  KeptDataObject(Document document, String subclassMarker, String dxfName) {
    super(document);
    this.subclassMarker = subclassMarker;
    this.dxfName = dxfName;
  }

  @Override
  public String getSubclassMarker() {
    return subclassMarker;
  }

  @Override
  public String getDxfName() {
    return dxfName;
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return version.supportsObjects();
  }
}
