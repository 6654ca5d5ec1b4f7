/*
 * Reads ACDB_ORDDIMOBJECTCONTEXTDATA_CLASS objects. The context fields handled by
 * DimensionContextReader come first, followed by a feature point and a leader point stored as two
 * 3D bit points.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.OrdinateDimensionContext;
import de.torrino.ac.db.context.OrdinateDimensionContextData;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for OrdinateDimension context objects.
 */
class OrdinateDimensionContextReader extends DimensionContextReader<OrdinateDimensionContext, OrdinateDimensionContextData> {

  @Override
  protected OrdinateDimensionContext createObject(DwgReader reader) {
    return new OrdinateDimensionContext(reader.getDrawing());
  }

  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView recordCallback, DbEntity<?> entity, OrdinateDimensionContextData context) {
    // The super call must run first so its fields are consumed at their place in the stream. The
    // two points follow directly after them.
    super.readContextFields(reader, recordCallback, entity, context);
    // The feature point comes before the leader point. Swapping these two reads would store each
    // value in the other's field.
    context.setFeaturePoint(reader.readBitPoint3D());
    context.setLeaderPoint(reader.readBitPoint3D());
  }

  @Override
  public String getObjectName() {
    return "ACDB_ORDDIMOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbOrdinateDimensionObjectContextData";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
