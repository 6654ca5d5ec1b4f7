package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A SPATIAL_FILTER object, the spatial filter (clipping boundary of a block reference). Its
 * data is kept as read, so that it can be written again.
 */
public class SpatialFilter extends KeptDataObject<SpatialFilter> {

  public SpatialFilter(Document document) {
    super(document, "AcDbSpatialFilter", "SPATIAL_FILTER");
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  protected SpatialFilter createEmpty(Document document) {
    return new SpatialFilter(document);
  }
}
