package unnamed;

import de.torrino.ac.database.PolyMeshVertex;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for {@link PolyMeshVertex polymesh vertices}.
 */
class PolyMeshVertexReader extends AbstractFlaggedPointReader<PolyMeshVertex> {

  @Override
  public PolyMeshVertex createObject(final DwgReader drawingReader) {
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
