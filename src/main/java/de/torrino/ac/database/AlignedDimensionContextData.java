/*
 * Wraps aligned-dimension context data in an annotation-scale holder and gives the DXF class name
 * and subclass marker it is written under; createEmpty yields a blank instance of the same type.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;

/**
 * Couples the aligned dimension context data with the DXF class name and subclass marker below.
 */
public class AlignedDimensionContextData
        extends ContextualEntity<AlignedDimensionContextData, de.torrino.ac.db.context.AlignedDimensionContextData>
{
  public AlignedDimensionContextData(Document document)
  {
    // Each instance builds its own context data object, so two instances never share one.
    super(document, new AnnotScaleObjectContextData<de.torrino.ac.db.context.AlignedDimensionContextData>(document, new de.torrino.ac.db.context.AlignedDimensionContextData()));
  }

  @Override
  protected AlignedDimensionContextData createEmpty(Document document)
  {
    return new AlignedDimensionContextData(document);
  }

  @Override
  public void accept(DbVisitor visitor)
  {
    // Passing this with its own static type selects the visitor overload for this class.
    visitor.visit(this);
  }

  @Override
  public String getDxfName()
  {
    return "ACDB_ALDIMOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbAlignedDimensionObjectContextData";
  }
}
