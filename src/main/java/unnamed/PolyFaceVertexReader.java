/*
 * Reads polyface mesh vertices with object name VERTEX and class number 13. All fields are read by
 * AbstractFlaggedPointReader. This class only supplies the instance, created by the DwgReader, and
 * the class name AcDbPolygonMeshVertex.
 */
package unnamed;

import de.torrino.ac.database.PolyFaceMeshVertex;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for PolyFaceMesh Vertices.
 * Have the same structure as PolygonMesh Vertices.
 */
class PolyFaceVertexReader extends AbstractFlaggedPointReader<PolyFaceMeshVertex> {

  @Override
  public PolyFaceMeshVertex createObject(DwgReader reader) {
    // The instance comes from the DwgReader rather than from a constructor call.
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

  @Override
  public String getObjectName() {
    return "VERTEX";
  }
}
