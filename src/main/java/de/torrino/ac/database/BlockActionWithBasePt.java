/*
 * Adds to a block action a start coded value, an end coded value, a base point, a visibility flag
 * and a direction, all kept in the AcDbBlockActionWithBasePt subclass section. The readers fill
 * the code half of each coded value from int groups 92 and 93 and the text half from string groups
 * 301 and 302, so the two halves of one value arrive in separate calls. writeBody emits the
 * superclass body, then the two codes, the two strings, the base point, the flag and the
 * direction.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

public abstract class BlockActionWithBasePt<T extends BlockActionWithBasePt<T>> extends BlockAction<T> {

    /**
     * Both coded values start with code -1 and keep it until a 92 or 93 group, or a setter,
     * replaces it.
     */
    private CodedValue startPoint = new CodedValue(-1);
    private CodedValue endPoint = new CodedValue(-1);

    private Point3 basePoint = Point3.ORIGIN;
    private boolean visible = true;
    private Vector3 direction = Vector3.DEFAULT;

    protected BlockActionWithBasePt(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);

        // Takes startPoint and endPoint from getValue on the source's coded values, and the base
        // point, flag and direction by reference.
        final BlockActionWithBasePt other = (BlockActionWithBasePt) source;
        startPoint = other.startPoint.getValue();
        endPoint = other.endPoint.getValue();
        basePoint = other.basePoint;
        visible = other.visible;
        direction = other.direction;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        // Group 100 is sent to the superclass even inside this section, so the base handling keeps
        // the subclass marker.
        if (groupCode != 100 && context.isSubclass("AcDbBlockActionWithBasePt")) {
            switch (groupCode) {
                case 301: {
                    // Writes into the existing startPoint object instead of replacing it, so a
                    // code set earlier by group 92 is kept.
                    this.startPoint.value = value;
                    return true;
                }
                case 302: {
                    this.endPoint.value = value;
                    return true;
                }
            }
        } else {
            return super.readString(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockActionWithBasePt")) {
            switch (groupCode) {
                case 92: {
                    this.startPoint.code = value;
                    return true;
                }
                case 93: {
                    this.endPoint.code = value;
                    return true;
                }
            }
        } else {
            return super.readInt(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockActionWithBasePt")) {
            switch (groupCode) {
                case 1011:
                case 1021:
                case 1031: {
                    // Groups 1011, 1021 and 1031 update basePoint, and 1012, 1022 and 1032 update
                    // direction, one coordinate per group, with AxisOffsets choosing the
                    // coordinate from the code.
                    this.basePoint = AxisOffsets.applyOffset(this.basePoint, groupCode, value);
                    return true;
                }
                case 1012:
                case 1022:
                case 1032: {
                    this.direction = AxisOffsets.applyOffset(this.direction, groupCode, value);
                    return true;
                }
            }
        } else {
            return super.readDouble(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        if (context.isSubclass("AcDbBlockActionWithBasePt")) {
            switch (groupCode) {
                case 280: {
                    // Any nonzero short marks the action visible; only 0 hides it.
                    this.visible = value != 0;
                    return true;
                }
            }
        } else {
            return super.readShort(groupCode, value, context);
        }
        return false;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);

        writeSubclassMarker(writer, "AcDbBlockActionWithBasePt");
        writer.writeInt(92, this.startPoint.getCode());
        writer.writeInt(93, this.endPoint.getCode());
        writer.writeString(301, this.startPoint.getValueString());
        writer.writeString(302, this.endPoint.getValueString());
        writer.writePoint(1011, this.basePoint);
        writer.writeBoolean(280, this.visible);
        writer.writePoint(1012, this.direction);
    }

    public void setStartPoint(final CodedValue startPoint) {
        // Stores the caller's object itself, so later 92 or 301 groups read into this object
        // change it for the caller as well.
        this.startPoint = startPoint;
    }

    public void setEndPoint(final CodedValue endPoint) {
        this.endPoint = endPoint;
    }

    public void setBasePoint(final Point3 basePoint) {
        this.basePoint = basePoint;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void setDirection(final Vector3 direction) {
        this.direction = direction;
    }
}
