package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A vertex of a polyface mesh (a POLYLINE with the polyface flag); the faces refer to it by its
 * one-based index.
 */
public class PolyFaceMeshVertex extends FlaggedPointObject<PolyFaceMeshVertex> {
    /**
     * @param doc the owning document
     */
    public PolyFaceMeshVertex(final Document doc) {
        super(doc);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        // SimpleEntityVisitor has no method for this entity type, the visitor of DWG reading has one
        if (visitor instanceof DwgEntityVisitor) {
            ((DwgEntityVisitor) visitor).visit(this);
        }
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public String getVertexSubclassMarker() {
        return "AcDbPolyFaceMeshVertex";
    }

    @Override
    protected PolyFaceMeshVertex createEmpty(final Document doc) {
        return new PolyFaceMeshVertex(doc);
    }
}
