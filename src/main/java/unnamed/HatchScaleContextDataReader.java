/*
 * Binds the shared hatch context reading to hatch scale context data, supplying only its names, a
 * null class number and object creation. All fields are read by the inherited ContextDataReader
 * logic.
 */
package unnamed;

import de.torrino.ac.database.HatchScaleContextData;
import de.torrino.ac.db.context.HatchContext;
import de.torrino.ac.io.dwg.DwgReader;

class HatchScaleContextDataReader extends ContextDataReader<HatchScaleContextData, HatchContext> {
  @Override
  public String getObjectName() {
    return "ACDB_HATCHSCALECONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbHatchScaleContextData";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected HatchScaleContextData createObject(DwgReader reader) {
    return new HatchScaleContextData(reader.getDrawing());
  }
}
