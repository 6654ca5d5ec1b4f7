package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * Base of CIRCLE and ARC: a center (in the entity's coordinate system, given by its extrusion)
 * and a radius.
 */
public abstract class CircleBase<T extends CircleBase<T>> extends EntityBase<T> {
    private Point3 center;
    private double radius;

    /**
     * @param doc the owning document
     */
    protected CircleBase(final Document doc) {
        super(doc);
    }

    /**
     * @param center the new center point
     */
    public void setCenter(final Point3 center) {
        this.center = center;
    }

    /**
     * @param radius the new radius
     */
    public void setRadius(final double radius) {
        this.radius = radius;
    }

    /**
     * Reads the center (groups 10, 20 and 30) and the radius (group 40).
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
        case 10:
        case 20:
        case 30:
            final Point3 p = center != null ? center : Point3.ORIGIN;
            center = Point3.of(code == 10 ? value : p.getX(), code == 20 ? value : p.getY(),
                               code == 30 ? value : p.getZ());
            return true;
        case 40:
            radius = value;
            return true;
        default:
            return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Writes the header and the circle data (AcDbCircle: center, radius, thickness, extrusion).
     *
     * @param writer the DXF output
     */
    protected void writeCircle(final DxfWriter writer) {
        writeWithHeader(writer, false);
        writeSubclassMarker(writer, "AcDbCircle");
        writer.writePoint(10, center != null ? center : Point3.ORIGIN);
        writer.writeDouble(40, radius);
        writeCommonFields(writer);
    }

    /**
     * Draws a part of the circle, and a copy raised by the thickness if there is one.
     *
     * @param sink      receives the points
     * @param transform transformation from world to sink coordinates
     * @param start     start angle in radians
     * @param sweep     swept angle in radians (counter-clockwise), a full turn for the whole circle
     */
    protected void drawArc(final Point3DSink sink, final Transform transform, final double start, final double sweep) {
        final Transform ocs = transform.compose(TransformFactory.rotation(getExtrusion()));
        drawArcAt(sink, ocs, start, sweep, 0.0);
        if (getThickness() != 0.0) {
            drawArcAt(sink, ocs, start, sweep, getThickness());
        }
    }

    private void drawArcAt(final Point3DSink sink, final Transform ocs, final double start, final double sweep,
                           final double height) {
        final int segments = Math.max(2, (int) Math.ceil(Math.abs(sweep) * CircleShapeDrawer.CIRCLE_SEGMENTS / (2 * Math.PI)));
        for (int i = 0; i <= segments; i++) {
            final double angle = start + sweep * i / segments;
            sink.addPoint(ocs.transformPoint((center != null ? center : Point3.ORIGIN).add(radius * Math.cos(angle), radius * Math.sin(angle), height)));
        }
    }

    /**
     * Copies center and radius.
     */
    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final CircleBase<?> other = (CircleBase<?>) source;
        this.center = other.center;
        this.radius = other.radius;
    }
}
