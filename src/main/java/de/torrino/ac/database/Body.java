package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A BODY entity: a modeler (ACIS) body that is neither a closed solid nor a region.
 */
public class Body extends ModelerGeometry<Body> {
    /**
     * @param doc the owning document
     */
    public Body(final Document doc) {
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
    public EntityType getEntityType() {
        return EntityType.BODY;
    }

    /**
     * @return "BODY"
     */
    public String getDxfName() {
        return "BODY";
    }

    @Override
    protected Body createEmpty(final Document doc) {
        return new Body(doc);
    }
}
