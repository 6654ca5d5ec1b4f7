/*
 * A mesh point tied to its owning mesh and its position index.
 */
package unnamed;

public class MeshVertex extends MeshVertexBase {
  private final int index;
  final Mesh mesh;

  public MeshVertex(Mesh mesh, int index, Point3 point) {
    super(point);
    this.mesh = mesh;
    this.index = index;
  }
}
