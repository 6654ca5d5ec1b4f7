/*
 * Reads the face records of a polyface mesh, with object name VERTEX and class number 14. Each
 * record carries four vertex indices read as bit shorts, and the DwgReader creates the instance.
 */
package unnamed;

import de.torrino.ac.database.FaceRecord;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for Polygon PolyFaceMesh Faces.
 */
class PolyFaceFaceReader extends AbstractObjectReader<FaceRecord> {

  @Override
  public FaceRecord createObject(DwgReader reader) {
    return reader.createPolyFaceMeshFace();
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, FaceRecord pff) {
    // Java evaluates arguments left to right, so the four indices are passed in stream order.
    pff.setVertexIndices(reader.readBitShort(),
                         reader.readBitShort(),
                         reader.readBitShort(),
                         reader.readBitShort());
  }

  @Override
  public String getObjectName() {
    return "VERTEX";
  }

  @Override
  public String getClassName() {
    return "AcDbFaceRecord";
  }

  @Override
  public Integer getClassNumber() {
    return 14;
  }
}
