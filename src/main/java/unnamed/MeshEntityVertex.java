/*
 * A vertex of a mesh entity with its row, its column and its coordinate, which is handed to the
 * base class.
 */
package unnamed;

class MeshEntityVertex extends MeshVertexBase {
    private final int row;
    private final int column;
    final MeshEntity mesh;

    MeshEntityVertex(final MeshEntity mesh, final int row, final int column, final Point3 coordinate) {
        super(coordinate);
        this.mesh = mesh;
        this.row = row;
        this.column = column;
    }
}
