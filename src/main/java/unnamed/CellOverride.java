package unnamed;

import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.CellDataType;
import de.torrino.util.FlagSet;

/**
 * The content format of a cell style: the properties it sets for the contents of its cells.
 * Setting a property marks it as overridden. It is written as a CONTENTFORMAT_BEGIN …
 * CONTENTFORMAT_END group within the table format.
 */
public class CellOverride implements ContentHandler {
    private FlagSet<OverrideFlag> flags = OverrideFlag.EMPTY;
    private CellDataType dataType = CellDataType.Unknown;
    private TextAttachment alignment = TextAttachment.TopLeft;
    private TextStyle textStyle;
    private double textHeight;
    private EntityColor contentColor = EntityColor.BY_BLOCK;

    public CellOverride() {
    }

    public CellOverride(CellOverride source, CloneSession session) {
        flags = source.flags;
        dataType = source.dataType;
        alignment = source.alignment;
        textHeight = source.textHeight;
        contentColor = source.contentColor;
        // The text style is shared, so the clone takes the style the session creates for it.
        if (source.textStyle != null) {
            session.cloneWithMode(source.textStyle.getHandle(), CloneMode.SharedCreate, (original, clone) -> {
                final TextStyle style = clone.getObject(TextStyle.class);
                if (style != null) {
                    textStyle = style;
                }
            });
        }
    }

    /**
     * Copies this content format within a clone session.
     * @param session the clone session
     * @return the copy
     */
    public CellOverride copy(CloneSession session) {
        return new CellOverride(this, session);
    }

    /**
     * Is the content format read completely? It has no parts that are resolved later.
     * @param context the reading context
     * @return {@code true}
     */
    public boolean isComplete(ReadContext context) {
        return readContents(context);
    }

    /**
     * Gets the properties that are overridden.
     * @return flags
     */
    public FlagSet<OverrideFlag> getFlags() {
        return flags;
    }

    public void setDataType(CellDataType dataType) {
        this.dataType = dataType;
        flags = flags.with(OverrideFlag.OverrideDataType);
    }

    public void setAlignment(TextAttachment alignment) {
        this.alignment = alignment;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        flags = flags.with(OverrideFlag.OverrideTextStyle);
    }

    public double getTextHeight() {
        return textHeight;
    }

    public void setTextHeight(double textHeight) {
        this.textHeight = textHeight;
        flags = flags.with(OverrideFlag.OverrideTextHeight);
    }

    public EntityColor getContentColor() {
        return contentColor;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        if (code == 144) {
            textHeight = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        if (code == 62) {
            contentColor = EntityColor.ofIndexCopy(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        switch (code) {
            case 90:
                flags = OverrideFlag.fromCode(value);
                return true;
            case 92:
                dataType = CellDataType.byCode(value, dataType);
                return true;
            case 94:
                alignment = TextAttachment.fromCode(value, alignment);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 340:
                // An unknown handle keeps the current text style.
                context.resolveHandle(ObjectHandle.parseHandleOrZero(value), handle -> {
                    final TextStyle style = handle.getObject(TextStyle.class);
                    if (style != null) {
                        textStyle = style;
                    }
                });
                return true;
            case 309:
                if ("CONTENTFORMAT_END".equals(value)) {
                    LeaderSupport.endGroup(context);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Writes the content format group.
     * @param writer DXF writer
     */
    public void write(DxfWriter writer) {
        writer.write(1, "CONTENTFORMAT_BEGIN");
        writer.write(90, flags);
        writer.writeInt(92, dataType.getCode());
        writer.writeInt(94, alignment.getCode());
        writer.write(62, contentColor.getColorIndex());
        writer.write(340, textStyle);
        writer.write(144, textHeight);
        writer.write(309, "CONTENTFORMAT_END");
    }
}
