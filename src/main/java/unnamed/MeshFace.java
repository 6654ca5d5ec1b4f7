package unnamed;

import java.util.List;

public class MeshFace extends MeshFaceBase {
  private final int[] vertices;
  private final MeshEdge[] edges;
  final Mesh mesh;

  MeshFace(Mesh mesh, int... vertices) {
    this.mesh = mesh;
    this.vertices = vertices;
    edges = new MeshEdge[vertices.length];
    // each vertex is connected to the next one, the last one closes the face
    for (int i = 0; i < vertices.length; i++) {
      edges[i] = new MeshEdge(
          mesh,
          vertices[i],
          vertices[(i+1) % vertices.length]
      );
    }
  }

  public List<MeshEdge> getEdges() {
    return EmptyIterators.asList(edges);
  }
}
