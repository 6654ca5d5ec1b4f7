/*
 * Swept surface entity with the DXF name SWEPTSURFACE; it keeps a profile payload and a path
 * payload, each in a ClassDataSlot, plus two 16-element transforms. While reading, a code-90 or
 * code-91 kind creates a payload and stores it in the read context as the active class data. Every
 * read method first offers its code to that payload and drops the payload once a code is not
 * accepted, so that code and the following ones reach this entity's own handling. readContents
 * validates both slots and the parent; writing emits the marker, both slots, both matrices, then
 * the parent's subclass data.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.ScaleMatrix;
import unnamed.Transform;

public class SweptSurface extends SurfaceEntity {

    /**
     * First payload, filled by the first code 90 after the AcDbSweptSurface marker.
     */
    private final ClassDataSlot profileData = new ClassDataSlot();

    /**
     * Second payload, filled by code 91, or by a code 90 once the profile already has a kind.
     */
    private final ClassDataSlot pathData = new ClassDataSlot();

    /**
     * Filled element by element from code-40 values.
     */
    private final ScaleMatrix sweptCurveTransform = new ScaleMatrix();
    /**
     * Filled element by element from code-41 values.
     */
    private final ScaleMatrix sweepPathTransform = new ScaleMatrix();


    public SweptSurface(final Document parent) {
        super(parent);
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        SweptSurface srcEntity = (SweptSurface) source;
        // The slots and matrices are final fields, so their contents are copied into this entity's
        // own instances.
        this.profileData.copyFrom(srcEntity.profileData);
        this.pathData.copyFrom(srcEntity.pathData);
        this.sweptCurveTransform.setFrom(srcEntity.sweptCurveTransform);
        this.sweepPathTransform.setFrom(srcEntity.sweepPathTransform);
    }

    public ClassDataSlot getProfileData() {
        return profileData;
    }

    public ClassDataSlot getPathData() {
        return pathData;
    }

    public void setSweptCurveTransform(Transform transform) {
        this.sweptCurveTransform.setFrom(transform);
    }

    public void setSweepPathTransform(Transform transform) {
        this.sweepPathTransform.setFrom(transform);
    }

    @Override
    public boolean readString(final short code, final String value, ReadContext context) {
        // The active payload is looked up under one fixed name. If it accepts the code, it alone
        // handles the value; otherwise it is dropped and the code is handled below as an ordinary
        // field.
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readString(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        switch (code) {
            case 100:
                if ("AcDbSweptSurface".equals(value)) {
                    // Resetting marks the profile unset, so the next code 90 fills the profile
                    // slot rather than the path.
                    profileData.reset();
                }
                break;

            default:
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean readInt(final short code, final int value, ReadContext context) {
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readInt(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        switch (code) {
            case 90:
                ClassData cd;
                // Which slot a code 90 fills depends on whether the profile already has a kind;
                // for example, the sequence 90, 90 fills the profile and then the path.
                if (profileData.isSet()) {
                    cd = pathData.createData(value);
                } else {
                    cd = profileData.createData(value);
                }
                if (cd != null) {
                    context.setAttribute("SWEPT_SURFACE.CLASS_DATA", cd);
                }
                // Returns true once the kind is consumed; the payload's own codes follow and are
                // routed through the active class data.
                return true;

            case 91:
                cd = pathData.createData(value);
                if (cd != null) {
                    context.setAttribute("SWEPT_SURFACE.CLASS_DATA", cd);
                }
                return true;
            default:
        }
        return super.readInt(code, value, context);
    }

    @Override
    public boolean readDouble(final short code, final double value, ReadContext context) {
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readDouble(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        switch (code) {

            case 40:
                // Each code 40 sets the next element of the swept-curve matrix, and the
                // accumulator is keyed per marker name, so the code-40 and code-41 series are
                // counted separately.
                addMatrixValue(context, "SWEPT_CURVE_TRANSFORM", this.sweptCurveTransform, value);
                return true;

            case 41:
                addMatrixValue(context, "SWEEP_PATH_TRANSFORM", this.sweepPathTransform, value);
                return true;

            default:
                return super.readDouble(code, value, context);
        }
    }

    @Override
    public boolean readShort(final short code, final short value, ReadContext context) {
        // Uses the same routing as the other read methods: the active payload sees the code first,
        // and the parent gets it only after the payload declines.
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readShort(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readLong(final short code, final long value, ReadContext context)
    {
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readLong(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        return super.readLong(code, value, context);
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, ReadContext context)
    {
        ClassData data = context.getAttribute("SWEPT_SURFACE.CLASS_DATA", ClassData.class);
        if (data != null) {
            if (data.accepts(code)) {
                return data.readBytes(code, value, context);
            } else {
                context.removeAttribute("SWEPT_SURFACE.CLASS_DATA");
            }
        }
        return super.readBytes(code, value, context);
    }

    @Override
    protected void writeSubclassData(final DxfWriter writer)
    {
        writer.writeString(100, "AcDbSweptSurface");
        // The profile's kind is written under 90 and the path's under 91, each followed by its
        // payload, which matches how the read side assigns slots.
        profileData.write(writer, 90);
        pathData.write(writer, 91);
        writeMatrix(writer, 40, this.sweptCurveTransform);
        writeMatrix(writer, 41, this.sweepPathTransform);
        super.writeSubclassData(writer);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Uses the non-short-circuit &, so every isValid and super.readContents runs even after an
        // earlier one returns false; each has side effects such as parsing the collected ACIS
        // text.
        return profileData.isValid(context) & pathData.isValid(context) & super.readContents(context);
    }

    protected SweptSurface createSweptSurface(Document owner)
    {
        return new SweptSurface(owner);
    }

    @Override
    public void accept(SimpleEntityVisitor v) {
        v.visit(this);
    }

    @Override
    public void draw(Point3DSink graphics, unnamed.Transform matrix, final StartMode startParameter, final boolean noReAdjustment)
    {

    }

    @Override
    public String getDxfName() {
        return "SWEPTSURFACE";
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.SWEPT_SURFACE;
    }

    @Override
    public void accept(EntityVisitor visitor, Object userData) {
        visitor.visit(this, userData);
    }

    @Override
    protected DbEntity createEmpty(Document owner) {
        // Empty copies come from createSweptSurface, which a subclass can override.
        return createSweptSurface(owner);
    }

}
