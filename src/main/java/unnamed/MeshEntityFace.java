/*
 * A face of a mesh entity, identified by its row and column; all its fields are final.
 */
package unnamed;

public class MeshEntityFace extends MeshFaceBase {
    private final int row;
    private final int column;
    final MeshEntity mesh;

    MeshEntityFace(final MeshEntity mesh, final int row, final int column) {
        this.mesh = mesh;
        this.row = row;
        this.column = column;
    }
}
