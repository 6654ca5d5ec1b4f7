/*
 * Reads a two-line angular dimension from a DWG object record. The shared dimension fields come
 * first through the base reader, followed by a 2D text point and four 3D points. It reports
 * dimension type Angular and class number 0x18.
 */
package unnamed;

import de.torrino.ac.database.DimensionType;
import de.torrino.ac.database.TwoLineAngularDimension;
import de.torrino.ac.io.dwg.DwgReader;

class Angular2LineDimensionReader extends DimensionBaseReader<TwoLineAngularDimension> {
  @Override
  protected DimensionType dimensionType() {
    return DimensionType.Angular;
  }

  @Override
  public TwoLineAngularDimension createObject(DwgReader rdr) {
    return new TwoLineAngularDimension(rdr.getDrawing());
  }

  @Override
  public void readFields(DwgReader rdr, ObjectRecordView view, TwoLineAngularDimension dim) {
    // The base fields must be consumed first so the stream is positioned at this type's data, and
    // the five reads after it depend on their order.
    super.readFields(rdr, view, dim);

    dim.setTextPoint(rdr.readRawPoint2D());

    dim.setAngleVertex1(rdr.readBitPoint3D());
    dim.setAngleVertex2(rdr.readBitPoint3D());
    dim.setDimLine(rdr.readBitPoint3D());
    dim.setPosition(rdr.readBitPoint3D());
  }

  @Override
  public Integer getClassNumber() {
    return 0x18;
  }

}
