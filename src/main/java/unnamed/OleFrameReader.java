/*
 * Reader for OLEFRAME records with class number 43. OleDataReader reads the OLE payload, and the
 * DwgReader creates the instance.
 */
package unnamed;

import de.torrino.ac.database.OleFrame;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for OLE Frames
 */
class OleFrameReader extends OleDataReader<OleFrame> {
  @Override
  public OleFrame createObject(DwgReader reader) {
    // The instance comes from the DwgReader rather than from a constructor call.
    return reader.createOleFrame();
  }

  @Override
  public String getObjectName() {
    return "OLEFRAME";
  }

  @Override
  public String getClassName() {
    return "AcDbOleFrame";
  }


  @Override
  public Integer getClassNumber() {
    return 43;
  }
}
