/*
 * An edge of a mesh entity, identified by its row, its column and its horizontal flag, all of them
 * set once and final.
 */
package unnamed;

class MeshEntityEdge extends MeshEdgeBase {
    private final int row;
    private final int column;
    private final boolean horizontal;
    final MeshEntity mesh;

    MeshEntityEdge(final MeshEntity mesh, final int row, final int column, final boolean horizontal) {
        this.mesh = mesh;
        this.row = row;
        this.column = column;
        this.horizontal = horizontal;
    }
}
