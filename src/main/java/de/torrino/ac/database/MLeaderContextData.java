package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.MLeaderContext;

/**
 * The context data of a multi-leader for one annotation scale.
 */
public class MLeaderContextData extends ContextualEntity<MLeaderContextData, MLeaderContext>
{
  public MLeaderContextData(Document document)
  {
    // The entity's context data is annotation-scale data wrapping the layout of the leaders and the content.
    super(document, new AnnotScaleObjectContextData<>(document, new MLeaderContext(document)));
  }

  @Override
  protected MLeaderContextData createEmpty(Document document)
  {
    return new MLeaderContextData(document);
  }

  @Override
  public void accept(DbVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public String getTypeName()
  {
    return "ACDB_MLEADEROBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbMLeaderObjectContextData";
  }
}
