/*
 * Holds a leader's per-annotation-scale context data: the base class gets an
 * AnnotScaleObjectContextData wrapping an empty PointListContext, and createEmpty makes new
 * instances of the same type. Every string group code goes on to the base class. When the subclass
 * marker (code 100) names AcDbAnnotScaleObjectContextData, LeaderSupport first marks the read
 * context as annotative.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.PointListContext;
import unnamed.LeaderSupport;
import unnamed.ReadContext;

/**
 * The context data of a leader.
 */
public class LeaderContextData extends ContextualEntity<LeaderContextData, PointListContext>
{
  public LeaderContextData(Document document)
  {
    super(document, new AnnotScaleObjectContextData<>(document, new PointListContext()));
  }

  @Override
  protected LeaderContextData createEmpty(Document document)
  {
    return new LeaderContextData(document);
  }

  @Override
  public void accept(DbVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public String getDxfName()
  {
    return "ACDB_LEADEROBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbLeaderObjectContextData";
  }

  @Override
  public boolean readString(short groupCode, String obj, ReadContext context)
  {
    if (groupCode == 100 && "AcDbAnnotScaleObjectContextData".equals(obj)) {
      LeaderSupport.markAnnotative(context);
    }
    return super.readString(groupCode, obj, context);
  }
}
