/*
 * Gives every block element a label and three ints, kept in the AcDbBlockElement section: string
 * 300 is the label, and ints 98, 99 and 1071 are majorCode, minorCode and tag. The readers handle
 * these groups only inside that section and pass everything else to EvalExpression. writeBody
 * writes the superclass body first and then this section.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Block element.
 */

public abstract class BlockElement<T extends BlockElement<T>> extends EvalExpression<T> {

    protected BlockElement(final Document document) {
        super(document);
        // The label starts non-null, so writeBody has a string to write before any 300 group is
        // read.
        this.label = "";
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockElement other = (BlockElement) source;
        this.label = other.label;
        this.majorCode = other.majorCode;
        this.minorCode = other.minorCode;
        this.tag = other.tag;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockElement");
        writer.writeString(300, this.label);
        writer.writeInt(98, this.majorCode);
        writer.writeInt(99, this.minorCode);
        writer.writeInt(1071, this.tag);
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        // Group 100 always goes to the superclass, so the marker is handled there.
        if (groupCode != 100 && context.isSubclass("AcDbBlockElement")) {
            switch (groupCode) {
                case 300: {
                    this.label = value;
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
        if (context.isSubclass("AcDbBlockElement")) {
            switch (groupCode) {
                case 98: {
                    this.majorCode = value;
                    return true;
                }
                case 99: {
                    this.minorCode = value;
                    return true;
                }
                case 1071: {
                    this.tag = value;
                    return true;
                }
            }
        } else {
            return super.readInt(groupCode, value, context);
        }
        // Reached for unhandled int codes inside this section; they are not passed to the
        // superclass.
        return false;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setMajorCode(final int majorCode) {
        this.majorCode = majorCode;
    }

    public void setMinorCode(final int minorCode) {
        this.minorCode = minorCode;
    }

    public void setTag(final int tag) {
        this.tag = tag;
    }

    private String label;
    /**
     * majorCode and minorCode start at 31 and 106 and keep these values unless a 98 or 99 group,
     * or a setter, changes them; tag starts at 0.
     */
    private int majorCode = 31;
    private int minorCode = 106;
    private int tag;
}
