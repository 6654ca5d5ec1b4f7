package de.torrino.ac.database;

import de.torrino.acis.AcisException;
import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.debug.Debug;

import unnamed.Transform;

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
    public void accept(final EntityVisitor2 visitor) {
        // EntityVisitor2 has no method for this entity type, the visitor of DWG reading has one
        if (visitor instanceof EntityVisitor4) {
            ((EntityVisitor4) visitor).visit(this);
        }
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // The outline comes from the body built with the entity's tolerance and body data.
        try {
            getGeometry().toBody(tolerance, getBodyData()).drawTo(sink, transform);
        } catch (AcisException ex) {
            Debug.error(ex);
        }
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
    public String getSubclassMarker() {
        return "AcDbModelerGeometry";
    }

    @Override
    protected Body createEmpty(final Document doc) {
        return new Body(doc);
    }
}
