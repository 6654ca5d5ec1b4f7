/*
 * Holds the anchor, two 3D values and four numeric layout values for MText content, together with
 * an optional column context. Values arrive in one of two ways: loadFrom copies them from an
 * MText, or readShort and readDouble fill them tag by tag. write emits them back as group codes
 * 70, 10, 11 and 40 through 43, followed by the column data. The columns field stays null until a
 * nonzero code 71 arrives or ensureColumns is called. While it is null, unmatched codes are
 * rejected instead of forwarded.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ColumnType;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.TextAttachment;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * MText content layout.
 * <p>
 * This is read from DXF or copied from an MTEXT entity.
 *
 *
 */
public class ContextLayout implements ContextData<ContextLayout> {
    private TextAttachment anchor;
    private Vector3 offset;
    private Point3 direction;
    private double spacing;
    private double columnWidth;
    private double gutterWidth;
    private double maxHeight;
    /**
     * Null means there is no column context: write then emits a single code 71 holding NoColumns'
     * ordinal instead of column data, and readShort and readDouble stop forwarding unmatched
     * codes.
     */
    private MTextColumnContext columns;

    /**
     * Initializes the context.
     */
    public ContextLayout() {
        anchor = TextAttachment.TopLeft;
        offset = Vector3.ZERO;
        direction = Point3.ORIGIN;
    }

    /**
     * Initializes the context with the layout from an existing model.
     * @param text the model source
     */
    public ContextLayout(MText text) {
        // Delegates to loadFrom, so anchor and every vector and double take the source's values
        // rather than the defaults of the no-argument constructor; columns stays null.
        loadFrom(text);
    }

    /**
     * Clones properties of the source.
     * @param source a source
     */
    ContextLayout(ContextLayout source) {
        anchor = source.anchor;
        // direction goes through copy() and offset through toVector(), the same conversions that
        // setDirection and setOffset apply to their arguments.
        direction = source.direction.copy();
        offset = source.offset.toVector();
        spacing = source.spacing;
        columnWidth = source.columnWidth;
        gutterWidth = source.gutterWidth;
        maxHeight = source.maxHeight;
        // The column context is rebuilt with its own copy constructor when present, so a source
        // without columns yields a copy without columns.
        if (source.columns != null) {
            columns = new MTextColumnContext(source.columns);
        }
    }

    @Override
    public ContextLayout copy(CloneSession clone) {
        // The clone session is not consulted; the copy depends only on this instance's fields.
        return new ContextLayout(this);
    }

    /**
     * Loads layout properties from the source.
     * @param source a source
     */
    public final void loadFrom(MText source) {
        // Fields are filled from differently named MText getters: offset from the x-axis
        // direction, direction from the insertion point, spacing and columnWidth from the
        // reference rectangle width and height, and gutterWidth and maxHeight from the horizontal
        // and vertical text sizes. The columns field is left as it was.
        this.anchor = source.getAttachmentPosition();
        this.offset = source.getXAxisDirection().toVector();
        this.direction = source.getInsertionPoint().copy();
        this.spacing = source.getReferenceRectangleWidth();
        this.columnWidth = source.getReferenceRectangleHeight();
        this.gutterWidth = source.getHorizontalTextSize();
        this.maxHeight = source.getVerticalTextSize();
    }

    @Override
    public boolean readShort(short dxfCode, short content, ReadContext context) {
        switch (dxfCode) {
            case 70:
                // Unknown codes keep the current anchor, because it is passed as the fallback to
                // fromCode.
                anchor = TextAttachment.fromCode(content, anchor);
                return true;
            case 71:
                // Code 71 decides whether a column context exists. A value of 0 drops it. Any
                // other value builds a fresh context, discarding column data read so far; its type
                // comes from the code, with StaticColumns for unrecognised values.
                if (content == 0) {
                    columns = null;
                } else {
                    columns = new MTextColumnContext(ColumnType.fromCodeOrDefault(content, ColumnType.StaticColumns));
                }
                return true;
            default:
                // Unmatched codes reach the column context only after a nonzero 71 has created it;
                // before that, they are reported as unhandled by returning false.
                if (columns != null) {
                    return columns.readShort(dxfCode, content, context);
                }
        }
        return false;
    }

    @Override
    public boolean readDouble(short dxfCode, double content, ReadContext context) {
        switch (dxfCode) {
            case 10:
            case 20:
            case 30:
                // Codes 10, 20 and 30 each replace offset with the result of applying one axis
                // value, so the vector is assembled from up to three separate tags.
                offset = AxisOffsets.applyOffset(offset, dxfCode, content);
                return true;
            case 11:
            case 21:
            case 31:
                direction = AxisOffsets.applyOffset(direction, dxfCode, content);
                return true;
            case 40:
                spacing = content;
                return true;
            case 41:
                columnWidth = content;
                return true;
            case 42:
                gutterWidth = content;
                return true;
            case 43:
                maxHeight = content;
                return true;
            default:
                if (columns != null) {
                    return columns.readDouble(dxfCode, content, context);
                }
        }
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Nothing is gathered for a later step, so completion always reports success.
        return true;
    }

    @Override
    public void write(DxfWriter structure) {
        // The output order is 70, 10, 11 and 40 to 43, then either the column context's own output
        // or the single 71 that readShort turns back into a null column context.
        structure.write(70, anchor.getCode());
        structure.write(10, offset);
        structure.write(11, direction);
        structure.write(40, spacing);
        structure.write(41, columnWidth);
        structure.write(42, gutterWidth);
        structure.write(43, maxHeight);
        if (columns != null) {
            columns.write(structure);
        } else {
            structure.write(71, ColumnType.NoColumns.ordinal());
        }

    }

    /**
     * Creates a column context of the given type only when none exists; an existing one is
     * returned unchanged, even if its type differs from columnType.
     */
    public MTextColumnContext ensureColumns(ColumnType columnType) {
        if (columns == null) {
            columns = new MTextColumnContext(columnType);
        }
        return columns;
    }


    public TextAttachment getAnchor() {
        return anchor;
    }

    public void setAnchor(TextAttachment anchor) {
        this.anchor = anchor;
    }


    public Vector3 getOffset() {
        return offset;
    }

    public void setOffset(Vector3 offset) {
        this.offset = offset.toVector();
    }

    public Point3 getDirection() {
        return direction;
    }

    public void setDirection(Point3 direction) {
        this.direction = direction.copy();
    }

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public double getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(double columnWidth) {
        this.columnWidth = columnWidth;
    }

    public double getGutterWidth() {
        return gutterWidth;
    }

    public void setGutterWidth(double gutterWidth) {
        this.gutterWidth = gutterWidth;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(double height) {
        this.maxHeight = height;
    }

    public MTextColumnContext getColumns() {
        return columns;
    }
}
