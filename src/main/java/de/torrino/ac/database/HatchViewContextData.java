/*
 * Context data entity for hatch view context, built around an AnnotScaleObjectContextData wrapping
 * a new HatchViewContext, with its visitor dispatch and its type and subclass names.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.HatchViewContext;

public class HatchViewContextData extends ContextualEntity<HatchViewContextData,HatchViewContext> {
  /**
   * Creates a new empty object.
   * @param document owner document
   */
  public HatchViewContextData(final Document document) {
    super(document,new AnnotScaleObjectContextData<>(document,new HatchViewContext()));
  }

  @Override
  protected HatchViewContextData createEmpty(final Document document) {
    // Lets the base class make blank instances of this exact type, for example when copying.
    return new HatchViewContextData(document);
  }

  @Override
  public void accept(DbVisitor t) {
    t.visit(this);
  }

  @Override
  public String getTypeName() {
    return "ACDB_HATCHVIEWCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbHatchViewContextData";
  }
}
