/*
 * Concrete generic surface entity with the DXF name SURFACE. It adds no subclass data and draws
 * nothing. Writing goes through the parent's surface data and then writeAll, and visitors are
 * dispatched to their Surface overloads.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import unnamed.DxfWriter;
import unnamed.Transform;

public class Surface extends AbstractSurface
{
    public Surface(final Document parent)
    {
        super(parent);
    }

    /**
     * Called by createEmpty; a subclass can override it to return its own type for empty copies.
     */
    protected Surface createSurface(Document owner) {
        return new Surface(owner);
    }

    @Override
    public void draw(final Point3DSink graphics, final Transform matrix, final StartMode startParameter, final boolean noReAdjustment) {

    }

    @Override
    protected void writeSubclassData(final DxfWriter writer) {

    }

    @Override
    public String getDxfName() {
        return "SURFACE";
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.SURFACE;
    }

    @Override
    public void accept(EntityVisitor visitor, Object userData) {
        visitor.visit(this, userData);
    }

    @Override
    public void writeSurfaceData(final DxfWriter writer) {
        // Writes the parent's surface output first, then calls writeAll once more here.
        super.writeSurfaceData(writer);
        writeAll(writer);
    }

    @Override
    public void accept(SimpleEntityVisitor v) {
        v.visit(this);
    }

    @Override
    protected DbEntity createEmpty(Document owner) {
        return createSurface(owner);
    }

}
