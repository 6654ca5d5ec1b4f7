/*
 * Reads POINT entities with class number 27. The stream holds the position, then the thickness and
 * extrusion in the reader's own encodings, then a bit double stored as the flat direction angle.
 */
package unnamed;

import de.torrino.ac.database.PointEntity;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Reader for Points.
 */
class PointReader extends AbstractObjectReader<PointEntity> {

  @Override
  public PointEntity createObject(DwgReader reader) {
    return new PointEntity(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, PointEntity p) {
    // Position
    p.setPosition(reader.readBitPoint3D());
    // Thickness
    p.setThickness(reader.readBitThickness());
    // Extrusion
    p.setExtrusion(reader.readBitExtrusion());
    // The raw bit double is taken as an angle in radians.
    p.setFlatDir(Angle.ofRadians(reader.readBitDouble()));
  }

  @Override
  public String getClassName() {
    return "AcDbPoint";
  }

  @Override
  public String getObjectName() {
    return "POINT";
  }

  @Override
  public Integer getClassNumber() {
    return 27;
  }
}
