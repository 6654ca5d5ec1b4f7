package unnamed;

/**
 * A mesh of numbered vertices: its {@link MeshVertex vertices} carry their index, its
 * {@link MeshFace faces} and {@link MeshEdge edges} refer to the vertices by index.
 */
public interface Mesh {
}
