/*
 * Text context data that pairs each instance with a SimpleTextContextData wrapped in an
 * AnnotScaleObjectContextData, and supplies the DXF type name, subclass marker and visitor
 * dispatch.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.SimpleTextContextData;

/**
 * Context data object for text.
 *
 */
public class TextObjectContextData extends ContextualEntity<TextObjectContextData, SimpleTextContextData> {
  public TextObjectContextData(Document document) {
    // Each instance gets a new SimpleTextContextData, so no two instances share one.
    super(document, new AnnotScaleObjectContextData<>(document, new SimpleTextContextData()));
  }

  /**
   * Returns the concrete type, so a copy starts with a new, empty context-data wrapper.
   */
  @Override
  protected TextObjectContextData createEmpty(Document document) {
    return new TextObjectContextData(document);
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public String getTypeName() {
    return "ACDB_TEXTOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbTextObjectContextData";
  }
}
