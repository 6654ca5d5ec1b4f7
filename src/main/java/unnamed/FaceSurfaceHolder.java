/*
 * Normal-kind element entry for a vertex record that keeps the vertex position already mapped
 * through the supplied transform.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;

public class FaceSurfaceHolder extends ElementEntry<VertexRecord> {
    private final Point3 point;

    public FaceSurfaceHolder(Transform transform, VertexRecord vertexRecord, EntityColor color) {
        super(vertexRecord, color, EntryKind.Normal);
        this.point = transform.transformPoint(vertexRecord.getVertexData().getPosition());
    }
}
