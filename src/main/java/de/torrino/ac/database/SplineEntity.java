package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ModelAccessor;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The {@code SPLINE} entity.
 */
public class SplineEntity extends Spline {
  /**
   * The knot tolerance for drawing splines: knot spans not longer than this are skipped.
   */
  public static final double DEFAULT_TOLERANCE = 1e-10;
  /**
   * The largest distance of a drawn spline from the curve: the precision setting.
   */
  public static final double DEFAULT_MAX_DEVIATION = precision;

  public SplineEntity(Document document) {
    super(document);
  }

  @Override
  protected SplineEntity createEmpty(Document document) {
    return new SplineEntity(document);
  }

  @Override
  public EntityType getEntityType() {
    return EntityVisitor.SPLINE;
  }

  @Override
  public void accept(EntityVisitor visitor, Object data) {
    visitor.visit(this, data);
  }

  @Override
  public boolean readContents(ReadContext context) {
    // Before version 2000 the spline is attached to the model here. This happens ahead of the base
    // readEnd, which may still derive control points from fit points.
    if (!context.isAtLeast(DocumentVersion.R2000)) {
      // attach this spline explicitly for older versions
      ModelAccessor.DEFAULT.attachElement(this);
    }

    return super.readContents(context);
  }

  @Override
  public void write(DxfWriter writer) {
    super.write(writer);

    // Extra data goes out after all spline group codes written by the base class.
    writeAll(writer);
  }

  @Override
  public String getTypeName() {
    return "SPLINE";
  }

  @Override
  public void accept(SimpleEntityVisitor visitor) {
    visitor.visit(this);
  }

}
