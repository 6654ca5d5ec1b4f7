package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A vertex of a polygon mesh (a POLYLINE with the mesh flag).
 */
public class PolygonMeshVertex extends FlaggedPointObject<PolygonMeshVertex> {
    /**
     * @param doc the owning document
     */
    public PolygonMeshVertex(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public String getVertexSubclassMarker() {
        return "AcDbPolygonMeshVertex";
    }

    @Override
    protected PolygonMeshVertex createEmpty(final Document doc) {
        return new PolygonMeshVertex(doc);
    }
}
