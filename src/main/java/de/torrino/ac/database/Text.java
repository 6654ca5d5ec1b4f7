/*
 * Plain single-line text entity that adds to TextEntity only its DXF name, subclass marker, entity
 * type and visitor dispatch, and creates blank instances for cloning.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;

/**
 * A text entity.
 *
 */
public class Text extends TextEntity {

  public Text(Document document) {
    super(document);
  }

  /**
   * Factory kept separate from createEmpty so a subclass can return its own type.
   */
  protected Text createInstance(Document document) {
    return new Text(document);
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return false;
  }

  @Override
  public void accept(EntityVisitor v, Object param) {
    v.visit(this, param);
  }

  @Override
  public void accept(SimpleEntityVisitor v) {
    v.visit(this);
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbText";
  }

  @Override
  public EntityType getEntityType() {
    return EntityVisitor.TEXT;
  }

  @Override
  public String getDxfName() {
    return "TEXT";
  }

  /**
   * Cloning starts from a blank Text bound to the target document, which copying then fills.
   */
  @Override
  protected DbEntity createEmpty(Document document) {
    return createInstance(document);
  }
}
