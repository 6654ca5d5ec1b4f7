package unnamed;

public class MeshEdge extends MeshEdgeBase {
  private final int start, end;
  // the mesh this edge belongs to
  final Mesh mesh;

  MeshEdge(Mesh mesh, int start, int end) {
    this.mesh = mesh;
    this.start = start;
    this.end = end;
  }
}
