/*
 * Reads MLeader object context data: the base scaled-context reader creates an MLeaderContextData,
 * and readContextFields lets the MLeaderContext parse itself from a bit stream bound to the
 * entity's handle.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.MLeaderContextData;
import de.torrino.ac.db.context.MLeaderContext;
import de.torrino.ac.io.dwg.DwgReader;

class MLeaderContextReader extends ScaledObjectContextReader<MLeaderContextData, MLeaderContext> {

  @Override
  protected MLeaderContextData createObject(DwgReader reader) {
    return new MLeaderContextData(reader.getDrawing());
  }

  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView view, DbEntity<?> entity, MLeaderContext context) {
    readContextData(reader, context, entity.getHandle().getValue());
  }

  /**
   * Static so it can be called without a reader instance; the caller supplies the handle value
   * instead of an entity.
   */
  static void readContextData(DwgReader reader, MLeaderContext context, long handle) {
    context.readFrom(reader.asBitStreamReader(handle));
  }

  @Override
  public String getObjectName() {
    return "ACDB_MLEADEROBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbMLeaderObjectContextData";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
