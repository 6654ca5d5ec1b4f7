package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A 3DSOLID entity: a closed modeler (ACIS) body.
 */
public class Solid3D extends ModelerGeometry<Solid3D> {
    /**
     * @param doc the owning document
     */
    /**
     * The history object of the solid (DWG R2007 and newer).
     */
    private ObjectHandle history;

    public Solid3D(final Document doc) {
        super(doc);
    }

    /**
     * Sets the history object of the solid, once its handle is resolved.
     *
     * @param handle the handle of the history object
     */
    public void setResolvedHandle(final ObjectHandle handle) {
        this.history = handle;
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
    public EntityType getEntityType() {
        return EntityType.SOLID3D;
    }

    /**
     * @return "3DSOLID"
     */
    public String getDxfName() {
        return "3DSOLID";
    }

    @Override
    protected Solid3D createEmpty(final Document doc) {
        return new Solid3D(doc);
    }
}
