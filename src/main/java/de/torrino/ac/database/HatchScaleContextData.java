/*
 * Context data entity for hatch annotation scaling, built around an AnnotScaleObjectContextData
 * wrapping a new HatchContext, with its visitor dispatch and its type and subclass names.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.HatchContext;

public class HatchScaleContextData extends ContextualEntity<HatchScaleContextData,HatchContext> {
  /**
   * Creates a new empty object.
   * @param document owner document
   */
  public HatchScaleContextData(final Document document) {
    super(document,new AnnotScaleObjectContextData<>(document,new HatchContext()));
  }

  @Override
  protected HatchScaleContextData createEmpty(final Document document) {
    // Lets the base class make blank instances of this exact type, for example when copying.
    return new HatchScaleContextData(document);
  }

  @Override
  public void accept(DbVisitor t) {
    t.visit(this);
  }

  @Override
  public String getTypeName() {
    return "ACDB_HATCHSCALECONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbHatchScaleContextData";
  }
}
