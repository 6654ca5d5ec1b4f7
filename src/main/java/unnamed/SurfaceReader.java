/*
 * Reads generic SURFACE entities: it only supplies an empty Surface for the drawing, and
 * SurfaceReaderBase performs all field reading.
 */
package unnamed;

import de.torrino.ac.database.Surface;
import de.torrino.ac.io.dwg.DwgReader;

class SurfaceReader extends SurfaceReaderBase<Surface> {

  @Override
  public Surface createObject(DwgReader reader) {
    return new Surface(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "SURFACE";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbSurface";
  }
}
