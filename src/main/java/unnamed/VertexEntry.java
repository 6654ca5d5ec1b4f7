package unnamed;

import de.torrino.ac.database.EntityColor;

/**
 * Information about a vertex: the vertex and its position, transformed by the sink that created
 * the entry.
 */
public class VertexEntry extends ElementEntry<VertexRecord> {
    private final Point3 position;

    /**
     * Create an entry of kind Normal.
     * @param transform the transform applied to the vertex position
     * @param vertex the vertex
     * @param color the color
     */
    public VertexEntry(Transform transform, VertexRecord vertex, EntityColor color) {
        super(vertex, color, EntryKind.Normal);
        this.position = vertex.getVertexData().transformed(transform);
    }
}
