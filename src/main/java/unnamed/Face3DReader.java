/*
 * Reads a 3DFACE entity and picks the field layout by file version. R13/R14 files store four full
 * 3D points and an invisible-edge short, while later versions use a compact form with flags and
 * defaulted points.
 */
package unnamed;

import de.torrino.ac.database.Face3D;
import de.torrino.ac.io.dwg.DwgReader;

class Face3DReader extends AbstractObjectReader<Face3D> {
  @Override
  public Face3D createObject(DwgReader rdr) {
    return new Face3D(rdr.getDrawing());
  }

  @Override
  public void readFields(DwgReader rdr, ObjectRecordView view, Face3D face) {
    if (rdr.isR13R14()) {
      readLegacyFields(rdr, face);
    } else {
      readModernFields(rdr, face);
    }
  }

  private void readModernFields(DwgReader rdr, Face3D face) {
    // The first flag tells whether the invisible-edge short is absent. The second tells whether
    // the first corner has no stored Z, in which case Z is 0.
    boolean noFlag = rdr.readBool();
    boolean noZ = rdr.readBool();
    double x = rdr.readRawDouble();
    double y = rdr.readRawDouble();
    double z = noZ ? 0 : rdr.readRawDouble();
    Point3DImpl p1 = new Point3DImpl(x, y, z);
    // Each later corner is read with the previous corner as its default, so p1 through p4 must be
    // read in this order.
    Point3 p2 = rdr.readPoint3DWithDefault(p1);
    Point3 p3 = rdr.readPoint3DWithDefault(p2);
    Point3 p4 = rdr.readPoint3DWithDefault(p3);
    face.setCorners(p1, p2, p3, p4);

    // When noFlag is true the invisible-edge value is not read, and the face keeps whatever it
    // already had.
    if (!noFlag) {
      face.setInvisibleLines(rdr.readBitShort());
    }
  }

  private void readLegacyFields(DwgReader rdr, Face3D face) {
    face.setCorners(
        rdr.readBitPoint3D(),
        rdr.readBitPoint3D(),
        rdr.readBitPoint3D(),
        rdr.readBitPoint3D());
    face.setInvisibleLines(rdr.readBitShort());
  }

  @Override
  public String getObjectName() {
    return "3DFACE";
  }

  @Override
  public Integer getClassNumber() {
    return 0x1C;
  }

  @Override
  public String getClassName() {
    return "AcDbFace";
  }
}
