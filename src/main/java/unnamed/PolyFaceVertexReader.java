package unnamed;

import de.torrino.ac.database.PolyFaceVertex;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for PolyFaceMesh Vertices.
 * Have the same structure as PolygonMesh Vertices.
 */
class PolyFaceVertexReader extends AbstractFlaggedPointReader<PolyFaceVertex> {

  /**
   * The instance comes from the reader's factory; the fields are read by the flagged point base
   * reader.
   */
  @Override
  public PolyFaceVertex createObject(DwgReader reader) {
    return reader.createPolyFaceMeshVertex();
  }

  @Override
  public String getClassName() {
    return "AcDbPolygonMeshVertex";
  }

  @Override
  public Integer getClassNumber() {
    return 13;
  }

  /**
   * This shares VERTEX with the face reader; the class name and number tell them apart.
   */
  @Override
  public String getObjectName() {
    return "VERTEX";
  }
}
