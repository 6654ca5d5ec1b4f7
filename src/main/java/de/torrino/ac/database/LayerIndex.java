package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A LAYER_INDEX object, the layer index (the entities of a block grouped by layer). Its data
 * is kept as read, so that it can be written again.
 */
public class LayerIndex extends KeptDataObject<LayerIndex> {

  public LayerIndex(Document document) {
    super(document, "AcDbLayerIndex", "LAYER_INDEX");
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  protected LayerIndex createEmpty(Document document) {
    return new LayerIndex(document);
  }
}
