package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.PointPairContextData;

/**
 * The context data of a feature control frame (TOLERANCE entity) for one annotation scale.
 */
public class FcfObjectContextEntity extends ContextualEntity<FcfObjectContextEntity, PointPairContextData>
{
  public FcfObjectContextEntity(Document document)
  {
    // The entity's context data is annotation-scale data wrapping the location and direction of the frame.
    super(document, new AnnotScaleObjectContextData<>(document, new PointPairContextData()));
  }

  @Override
  protected FcfObjectContextEntity createEmpty(Document document)
  {
    return new FcfObjectContextEntity(document);
  }

  @Override
  public void accept(DbVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public String getDxfName()
  {
    return "ACDB_FCFOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbFcfObjectContextData";
  }
}
