/*
 * A CIRCLE entity that takes its center, radius, thickness and extrusion handling from CircleBase.
 * It adds its DXF name, subclass marker, entity type and visitor dispatch, and it draws itself as
 * one full turn. Writing is writeCircle for the header and circle data, followed by writeAll.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Transform;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

/**
 * A CIRCLE entity.
 */
public class Circle extends CircleBase<Circle> {
    /**
     * @param doc the owning document
     */
    public Circle(final Document doc) {
        super(doc);
    }

    /**
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writeCircle(writer);
        writeAll(writer);
    }

    /**
     * A plain SimpleEntityVisitor gets no call at all, so such a visitor passes over circles
     * without notice.
     */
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
        // The sweep runs from 0 to 2π, so the last point equals the first and the ring closes. The
        // mode and showAll arguments are ignored. With a thickness, CircleBase draws a second ring
        // raised by that height.
        drawArc(sink, transform, 0.0, 2 * Math.PI);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.CIRCLE;
    }

    /**
     * @return "CIRCLE"
     */
    public String getDxfName() {
        return "CIRCLE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbCircle";
    }

    @Override
    protected Circle createEmpty(final Document doc) {
        return new Circle(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
