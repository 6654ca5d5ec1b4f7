package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

/**
 * The identifier tab of a section or detail view style: how the identifier of a view is written
 * (text style, color, height, position, width, alignment and the identifier itself).
 * <p>
 * In DXF the values follow in the order of {@link #writeBody(DxfWriter)}; repeated group codes
 * (40 and 90) are told apart by their order.
 */
public class ViewSectionStyle implements ContextBase {
    /** The view style this tab belongs to. */
    final DocViewStyle host;

    private TextStyle textStyle;
    private EntityColor color;
    private double height;
    private ViewPosition position;
    private double width;
    private TextAlignmentType alignment;
    private String identifier;

    /** Number of groups 40 and 90 read so far: they are told apart by their order. */
    private int doublesRead;
    private int intsRead;

    /**
     * Starts with the document's standard text style, black, above the view, left aligned.
     */
    public ViewSectionStyle(final DocViewStyle host, final Document doc) {
        this.host = host;
        this.textStyle = doc.getStandardTextStyle();
        this.color = EntityColor.BLACK;
        this.position = ViewPosition.AboveView;
        this.alignment = TextAlignmentType.Left;
        this.identifier = "";
    }

    /**
     * Copies the values of another tab; the text style is cloned in SharedCreate mode.
     */
    final void copyFrom(final ViewSectionStyle source, final CloneSession session) {
        this.color = source.color;
        this.height = source.height;
        this.position = source.position;
        this.width = source.width;
        this.alignment = source.alignment;
        this.identifier = source.identifier;
        if (source.textStyle != null) {
            session.cloneWithMode(source.textStyle.getHandle(), CloneMode.SharedCreate,
                    (ref, copy) -> this.textStyle = EmptyIterators.orDefault(copy.getObject(TextStyle.class), this.textStyle));
        }
    }

    public void setTextStyle(final TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public void setColor(final EntityColor color) {
        this.color = color;
    }

    public void setHeight(final double height) {
        this.height = height;
    }

    public ViewPosition getPosition() {
        return position;
    }

    public void setPosition(final ViewPosition position) {
        this.position = position;
    }

    public void setWidth(final double width) {
        this.width = width;
    }

    public TextAlignmentType getAlignment() {
        return alignment;
    }

    public void setAlignment(final TextAlignmentType alignment) {
        this.alignment = alignment;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext ctx) {
        if (groupCode == 40) {
            // The 40s arrive in the order height, width.
            switch (++doublesRead) {
                case 1:
                    this.height = value;
                    return true;
                case 2:
                    this.width = value;
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext ctx) {
        if (groupCode == 62) {
            this.color = EntityColor.ofIndexCopy(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext ctx) {
        switch (groupCode) {
            case 420:
                this.color = EntityColor.create(this.color.getColorIndex(), value, 0, null);
                return true;
            case 90:
                // The 90s arrive in the order position, alignment; both are enum ordinals.
                switch (++intsRead) {
                    case 1:
                        this.position = ViewPosition.fromCode(value, this.position);
                        return true;
                    case 2:
                        this.alignment = TextAlignmentType.fromIndex(value, this.alignment);
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    @Override
    public boolean readLong(final short groupCode, final long value, final ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext ctx) {
        switch (groupCode) {
            case 300:
                this.identifier = value;
                return true;
            case 340: {
                final ObjectHandle handle = ctx.resolveHandle(ObjectHandle.parseHandleOrZero(value));
                if (handle != null) {
                    this.textStyle = EmptyIterators.orDefault(handle.getObject(TextStyle.class), this.textStyle);
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(final short groupCode, final byte[] value, final ReadContext ctx) {
        return false;
    }

    @Override
    public boolean readContents(final ReadContext ctx) {
        return true;
    }

    /**
     * Writes the values: text style, color, height, position, width, alignment, identifier.
     */
    @Override
    public void write(final DxfWriter writer) {
        writer.writeReference(340, textStyle);
        writer.writeColor(62, 420, 430, color);
        writer.writeDouble(40, height);
        writer.writeInt(90, position.ordinal());
        writer.writeDouble(40, width);
        writer.writeInt(90, alignment.ordinal());
        writer.writeString(300, identifier);
    }
}
