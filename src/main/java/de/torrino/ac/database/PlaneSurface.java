package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;
import unnamed.DxfWriter;

/**
 * Plane surface entity.
 */
public class PlaneSurface extends AbstractSurface {

    /**
     * Constructor.
     * @param owner Document, to which this entity belongs
     */
    public PlaneSurface(Document owner) {
        super(owner);
    }

    /** {@inheritDoc} */
    @Override
    public String getDxfName() {
        return "PLANESURFACE";
    }

    /**
     * Implementation of the VisitorPattern.
     *
     * @param visitor Visitor for this entity
     * @param data    Optional user data
     */
    @Override
    public void accept(EntityVisitor visitor, Object data) {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType() {
        // Type code used by the visitor dispatch.
        return EntityVisitor.PLANE_SURFACE;
    }

    /**
     * Returns a new plane surface.
     *
     * @param owner Owning document for the copy
     * @return new plane surface
     */
    protected PlaneSurface copyPlaneSurface(Document owner) {
        // Returns an empty surface; createCopy relies on this.
        return new PlaneSurface(owner);
    }

    @Override
    protected DbEntity createEmpty(Document owner) {
        return copyPlaneSurface(owner);
    }

    /**
     * A plane surface writes no data beyond what the base surface writes.
     */
    @Override
    protected void writeSubclassData(DxfWriter out) {
    }

    /** {@inheritDoc} */
    @Override
    public void draw(Point3DSink points, Transform localTransform, StartMode mode, boolean colorSwap) {
        // nothing
    }

    /**
     * Accepts a renderer.
     *
     * @param forwarder Forwarder for this entity
     * @see #acceptVisitor
     */
    @Override
    public void accept(SimpleEntityVisitor forwarder) {
        forwarder.visit(this);
    }
}
