/*
 * Linear dimension that adds a second angle, rotation2. The angle is read from code 50 in degrees,
 * copied in copyFrom and written after the parent's fields, followed by the subclass marker.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;

import unnamed.DxfWriter;
import unnamed.ReadContext;

public class RotatedDimension extends LinearDimension {

    private Angle rotation2 = Angle.ZERO_DEGREES;

    public RotatedDimension(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        this.rotation2 = ((RotatedDimension) source).rotation2;
    }

    @Override
    protected RotatedDimension createEmpty(Document document) {
        return new RotatedDimension(document);
    }

    /**
     * Takes the other dimension's document and passes this object to its writeTo with the read
     * context to fill the fields.
     */
    RotatedDimension(Boundary dimension, ReadContext context) {
        this(dimension.getDocument());
        dimension.writeTo(this, context);
    }

    @Override
    public DimensionType getDimensionType() {
        return DimensionType.Standard;
    }

    @Override
    public void accept(SimpleEntityVisitor renderer) {
        renderer.visit(this);
    }

    public void setRotation2(Angle rotation2) {
        this.rotation2 = rotation2;
    }

    @Override
    public String getSubclassName() {
        return "AcDbRotatedDimension";
    }

    /**
     * Code 50 is taken here in every subclass context; every other code goes to the parent.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 50: this.rotation2 = Angle.ofDegrees(value); return true;
            default: return super.readDouble(code, value, context);
        }
    }

    @Override
    public void writeFields(DxfWriter o) {
        super.writeFields(o);
        // Written after all parent fields and before the subclass marker.
        o.write(50, this.rotation2, 0.0);
        writeSubclassMarker(o, "AcDbRotatedDimension");
    }
}
