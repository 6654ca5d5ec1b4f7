package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;

/**
 * An XLINE entity: a line unbounded to both sides.
 */
public class XLine extends LinearEntity<XLine> {
    /**
     * @param doc the owning document
     */
    public XLine(final Document doc) {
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
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        if (getPosition() != null && getDirection() != null) {
            draw(sink, transform, mode, getPosition(), getDirection(), false);
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.XLINE;
    }

    /**
     * @return "XLINE"
     */
    public String getDxfName() {
        return "XLINE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbXline";
    }

    @Override
    protected XLine createEmpty(final Document doc) {
        return new XLine(doc);
    }
}
