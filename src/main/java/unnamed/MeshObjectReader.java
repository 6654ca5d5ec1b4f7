/*
 * Reads a MESH record in this order: subdivision level and smoothing, vertices, a flat face list,
 * edges, optional crease values per edge and an override count. Vertex and edge storage is
 * reserved only up to what the remaining bits could hold, as worked out by reservableCount, so a
 * huge count does not size the reservation. A bad face size or a mismatched crease count throws
 * DrawingException.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.Edge;
import de.torrino.ac.database.SubDMesh;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

public class MeshObjectReader extends AbstractObjectReader<SubDMesh> {
  @Override
  public SubDMesh createObject(DwgReader reader) {
    return new SubDMesh(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "MESH";
  }

  @Override
  public String getClassName() {
    return "AcDbSubDMesh";
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, SubDMesh object) {
    object.setSubdivisionLevel(reader.readBitShort());
    object.setSmoothing(reader.readBool());

    // Two bit longs are read in a row. The first is stored as the vertex count and the second
    // drives the loop; the two are never compared.
    object.setVertexCount(reader.readBitLong());
    int vertexCount = reader.readBitLong();
    // a 3D bit point needs at least 6 bits
    object.reserveVertices(reservableCount(reader, recordCallback, vertexCount, 6));
    for (int i=0; i<vertexCount; ++i) {
      object.addVertex(reader.readBitPoint3D());
    }
    // face list: each face starts with its size, followed by its vertex indices
    int faceCollCount = reader.readBitLong();
    int faceCollSeen = 0;
    int[] face = null;
    int faceIdx = 0;
    while (faceCollSeen < faceCollCount) {
      int faceId = reader.readBitLong();
      faceCollSeen++;
      if (face == null) {
        // faceCollCount counts every integer in the list, including the size entries. Example: 8
        // entries holding 3,0,1,2,3,1,2,3 give two triangles. After 1 entry is seen, a size of up
        // to 7 is allowed. A size of zero is accepted only as the very last entry.
        if (faceId < 0 || faceId > faceCollCount - faceCollSeen || (faceId == 0 && faceCollSeen < faceCollCount)) {
          throw new DrawingException("Invalid face size in mesh!");
        }
        face = new int[faceId];
        faceIdx = 0;
      } else {
        face[faceIdx++] = faceId;
        if (faceIdx == face.length) {
          object.addFace(face);
          face = null;
        }
      }
    }
    int edgeCount = reader.readBitLong();
    // an edge consists of two bit longs, each needing at least 2 bits
    object.reserveEdges(reservableCount(reader, recordCallback, edgeCount, 4));
    for (int i=0; i<edgeCount; ++i) {
      object.addEdge(reader.readBitLong(), reader.readBitLong());
    }
    int creaseDataCount = reader.readBitLong();
    // Crease data, when present, needs exactly one value per edge, applied in edge order. A count
    // of zero skips it.
    if (creaseDataCount > 0 && creaseDataCount != edgeCount) {
      throw new DrawingException("Crease count does not match edge count!");
    }
    PersistentList edges = object.getEdges();
    for (int i=0; i<creaseDataCount; ++i) {
      Edge edge = (Edge) edges.get(i);
      edge.setCrease(reader.readBitDouble());
    }
    int overrideCount = reader.readBitLong();
    // Overrides are only counted and warned about. No override data is read after the count.
    if (overrideCount > 0) {
      Debug.warn("DWG MESH with overrides!");
    }
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  /**
   * Takes the bits between the current position and the string stream start, divides them by the
   * minimum bits per item and clamps the result to the range 0..count. Example: 600 bits at 6 bits
   * each allow 100, so a count of 1,000,000 reserves 100 and a negative count reserves 0.
   */
  private static int reservableCount(DwgReader reader, ObjectRecordView recordCallback, int count, int minBitsPerItem) {
    long available = (recordCallback.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits()) / minBitsPerItem;
    return (int) Math.max(0L, Math.min((long) count, available));
  }
}
