/*
 * Reads SPLINE entities, class number 36: it only creates an empty SplineEntity, while all field
 * decoding comes from SplineReaderBase.
 */
package unnamed;

import de.torrino.ac.database.SplineEntity;
import de.torrino.ac.io.dwg.DwgReader;

class SplineReader extends SplineReaderBase<SplineEntity> {

  @Override
  public SplineEntity createObject(DwgReader reader) {
    return new SplineEntity(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "SPLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 36;
  }

  @Override
  public String getClassName() {
    return "AcDbSpline";
  }
}
