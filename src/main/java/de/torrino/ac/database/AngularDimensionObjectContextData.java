/*
 * Angular-dimension variant of the contextual entity. The constructor wraps a fresh
 * AngularDimensionContextData in annotation-scale context data for the document. createEmpty
 * returns a new instance of the same kind, visitors receive the overload for this type, and the
 * DXF class name and subclass marker are fixed strings.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AngularDimensionContextData;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;

public class AngularDimensionObjectContextData
        extends ContextualEntity<AngularDimensionObjectContextData, AngularDimensionContextData>
{
  public AngularDimensionObjectContextData(Document document)
  {
    super(document, new AnnotScaleObjectContextData<AngularDimensionContextData>(document, new AngularDimensionContextData()));
  }

  @Override
  protected AngularDimensionObjectContextData createEmpty(Document document)
  {
    return new AngularDimensionObjectContextData(document);
  }

  @Override
  public void accept(DbVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public String getDxfName()
  {
    return "ACDB_ANGDIMOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbAngularDimensionObjectContextData";
  }
}
