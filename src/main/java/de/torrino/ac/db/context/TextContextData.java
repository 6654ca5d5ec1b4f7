/*
 * Base for text context data holding an attachment, a rotation and two 2D points. readDouble takes
 * codes 10/20 for the position, 11/21 for the alignment point and 50 for the rotation in degrees,
 * and readShort takes code 70 for the attachment. Everything else goes to the ContextData
 * defaults. write emits these fields in the order 70, 50, 10, 11.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.HorizontalAlignment;
import de.torrino.geom.Angle;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.ReadContext;

@SuppressWarnings({"unused"})
public abstract class TextContextData<T extends TextContextData<T>> implements ContextData<T> {
    private HorizontalAlignment attachment;
    private Angle rotation;
    private Point2 position;
    private Point2 alignmentPoint;

    public TextContextData() {
        this.attachment = HorizontalAlignment.Left;
        this.rotation = Angle.ZERO_DEGREES;
        // Both points start as the same Point2.ORIGIN reference, with left attachment and zero
        // rotation.
        this.position = this.alignmentPoint = Point2.ORIGIN;
    }

    TextContextData(TextContextData<T> source) {
        this.attachment = source.attachment;
        this.rotation = source.rotation;
        this.position = source.position;
        // The copy shares all field references with the source.
        this.alignmentPoint = source.alignmentPoint;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 10:
            case 20:
                // Only X and Y codes are handled; each one merges into the current point via
                // AxisOffsets.applyOffset.
                this.position = AxisOffsets.applyOffset(this.position, code, value);
                return true;

            case 11:
            case 21:
                this.alignmentPoint = AxisOffsets.applyOffset(this.alignmentPoint, code, value);
                return true;

            case 50:
                // The value is read as degrees and kept as an Angle, which is written back under
                // code 50.
                this.rotation = Angle.ofDegrees(value);
                return true;
        }

        return ContextData.super.readDouble(code, value, context);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        if (code == 70) {
            // The short is read as an index into HorizontalAlignment, and write stores the
            // attachment's ordinal.
            this.attachment = HorizontalAlignment.fromIndex(value);
            return true;
        }

        return ContextData.super.readShort(code, value, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Nothing needs finishing after the read, so the contents are always accepted.
        return true;
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(70, this.attachment.ordinal());
        writer.write(50, this.rotation);
        writer.write(10, this.position);
        writer.write(11, this.alignmentPoint);
    }

    public void setAttachment(HorizontalAlignment attachment) {
        this.attachment = attachment;
    }

    public void setRotation(Angle rotation) {
        this.rotation = rotation;
    }

    public void setPosition(Point2 position) {
        // Stores position.copy(), so a null argument throws NullPointerException. The other
        // setters store their argument as given.
        this.position = position.copy();
    }

    public void setAlignmentPoint(Point2 alignmentPoint) {
        this.alignmentPoint = alignmentPoint;
    }
}
