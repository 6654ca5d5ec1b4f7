/*
 * Creates polygon-mesh vertices through the drawing reader and names them for lookup; this class
 * overrides no field reading, so the fields are read by the flagged-point base class.
 */
package unnamed;

import de.torrino.ac.database.PolygonMeshVertex;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for {@link PolygonMeshVertex polymesh vertices}.
 */
class PolyMeshVertexReader extends AbstractFlaggedPointReader<PolygonMeshVertex> {

  @Override
  public PolygonMeshVertex createObject(final DwgReader drawingReader) {
    // The vertex is obtained from the drawing reader instead of being constructed with the
    // drawing, as the polyline readers do.
    return drawingReader.createPolyMeshVertex();
  }

  @Override
  public String getObjectName() {
    return "VERTEX";
  }

  @Override
  public Integer getClassNumber() {
    return 0x0c;
  }

  @Override
  public String getClassName() {
    return "AcDbPolygonMeshVertex";
  }

}
