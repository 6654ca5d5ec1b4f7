/*
 * Reader for OLE2FRAME records with class number 74. OleDataReader reads the OLE payload, and the
 * DwgReader creates the instance.
 */
package unnamed;

import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for OLE2 frames
 */
class Ole2FrameReader extends OleDataReader<Ole2Frame> {
  @Override
  public Ole2Frame createObject(DwgReader reader) {
    // The instance comes from the DwgReader rather than from a constructor call.
    return reader.createOle2Frame();
  }

  @Override
  public String getObjectName() {
    return "OLE2FRAME";
  }

  @Override
  public String getClassName() {
    return "AcDbOle2Frame";
  }


  @Override
  public Integer getClassNumber() {
    return 74;
  }
}
