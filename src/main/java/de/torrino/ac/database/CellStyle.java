/*
 * Holds a table cell's text and border formatting: text style, height, alignment, content and
 * background colors, data type, unit type, format string, and six PlotSettings, one per border
 * edge. There are three ways to build one: from document defaults, as a clone through a
 * CloneSession, or from a TableFormatBase whose override flags decide which defaults are replaced.
 * DXF reading fills the fields one group at a time through readDouble, readShort, readInt and
 * readString, and routes border groups to the matching PlotSettings. write emits the text groups,
 * adds data type, unit type and format only for R2007 and later, and then delegates each border to
 * its PlotSettings. buildCellStyle turns the style into a new TableCellStyle with margins and grid
 * formats.
 */
package de.torrino.ac.database;

import java.util.Collection;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.UnitSystem;
import de.torrino.util.FlagSet;

import unnamed.BorderEdge;
import unnamed.CellFlagSet;
import unnamed.CellMargins;
import unnamed.CellOverride;
import unnamed.CellOverrideFlag;
import unnamed.TableFormatBase;
import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.GridFormat;
import unnamed.TableElementKind;
import unnamed.OverrideFlag;
import unnamed.ReadContext;
import unnamed.TableCellStyle;

public class CellStyle implements ContextBase {
    private TextStyle textStyle;
    private double textHeight;
    private TextAttachment alignment;
    private EntityColor contentColor;
    private EntityColor backgroundColor;
    private boolean hasBackgroundColor;
    private CellDataType dataType;
    private DimensionKind unitType;
    private String dataFormat;

    /**
     * The border fields are final and are created once, each with its BorderEdge. Later changes go
     * through the PlotSettings setters. The TableFormatBase constructor matches each border
     * against a grid format's edges through getName().
     */
    private final PlotSettings topBorder;
    private final PlotSettings insideHorizontalBorder;
    private final PlotSettings bottomBorder;
    private final PlotSettings leftBorder;
    private final PlotSettings insideVerticalBorder;
    private final PlotSettings rightBorder;

    /**
     * Initializes the cell style according to the settings in the drawing.
     *
     * @param doc drawing that the CellStyle is made for
     */
    CellStyle(Document doc) {
        // set defaults...
        if (doc.getSettings().getUnitSystem() == UnitSystem.Metric) {
            // Metric drawings start with a text height of 4.5. Every other unit system starts at
            // 0.2.
            textHeight = 4.5;
        } else {
            textHeight = 0.2;   // 1/5 inch
        }

        // The document's standard text style is the fallback. Reading a group 7 only replaces it
        // when the named style is found.
        textStyle = doc.getStandardTextStyle();
        alignment = TextAttachment.MiddleCenter;
        contentColor = EntityColor.BY_LAYER;
        backgroundColor = EntityColor.BY_BLOCK;
        hasBackgroundColor = false;
        dataType = CellDataType.Unknown;
        unitType = DimensionKind.None;
        dataFormat = "";
        topBorder = new PlotSettings(BorderEdge.Top);
        insideHorizontalBorder = new PlotSettings(BorderEdge.InsideHorizontal);
        bottomBorder = new PlotSettings(BorderEdge.Bottom);
        leftBorder = new PlotSettings(BorderEdge.Left);
        insideVerticalBorder = new PlotSettings(BorderEdge.InsideVertical);
        rightBorder = new PlotSettings(BorderEdge.Right);
    }

    CellStyle(CellStyle copyMe, CloneSession session) {
        // The owner's standard text style is set first as the fallback. The cloneWithMode callback
        // replaces it with the TextStyle behind the cloned handle, but only if the callback runs
        // and yields a non-null style.
        this.textStyle = session.getOwner().getStandardTextStyle();
        session.cloneWithMode(copyMe.textStyle.getHandle(), CloneMode.SharedCreate, (c, h) -> {
            final TextStyle ts = h.getObject(TextStyle.class);
            if (ts != null) {
                this.textStyle = ts;
            }
        });
        this.textHeight = copyMe.textHeight;
        this.alignment = copyMe.alignment;
        this.contentColor = copyMe.contentColor;
        this.backgroundColor = copyMe.backgroundColor;
        this.hasBackgroundColor = copyMe.hasBackgroundColor;
        this.dataType = copyMe.dataType;
        this.unitType = copyMe.unitType;
        this.dataFormat = copyMe.dataFormat;
        // Each border gets a new PlotSettings object built from the source's, rather than sharing
        // the source's instance.
        this.topBorder = new PlotSettings(copyMe.topBorder);
        this.insideHorizontalBorder = new PlotSettings(copyMe.insideHorizontalBorder);
        this.bottomBorder = new PlotSettings(copyMe.bottomBorder);
        this.leftBorder = new PlotSettings(copyMe.leftBorder);
        this.insideVerticalBorder = new PlotSettings(copyMe.insideVerticalBorder);
        this.rightBorder = new PlotSettings(copyMe.rightBorder);
    }

    /**
     * Initializes the CellStyle according to the contents of the original cell style,
     * with the fields set as indicated by the flag set contained.
     * Default values for the other fields are set as a fallback.
     *
     * @param orig parameter holding the cell style's contents
     * @param document root drawing
     */
    CellStyle(TableFormatBase orig, Document document) {
        // Delegating to the document constructor first means any field whose override flag is
        // absent keeps its document default.
        this(document);
        final CellOverride override = orig.getOverride();
        // A missing override yields OverrideFlag.EMPTY, so no flag branch runs. The asserts record
        // that any set flag implies a non-null override.
        final FlagSet<OverrideFlag> flags = override != null ? override.getFlags() : OverrideFlag.EMPTY;
        if (flags.contains(OverrideFlag.OverrideTextStyle)) {
            assert override != null;
            final TextStyle style = override.getTextStyle();
            // A null override text style leaves the document's standard style in place.
            if (style != null) {
                textStyle = style;
            }
        }
        if (flags.contains(OverrideFlag.OverrideTextHeight)) {
            assert override != null;
            textHeight = override.getTextHeight();
        }
        if (flags.contains(OverrideFlag.OverrideContentColor)) {
            assert override != null;
            contentColor = override.getContentColor();
        }
        if (flags.contains(OverrideFlag.OverrideBackgroundColor)) {
            assert override != null;
            // Background color, data type and data format are taken from orig itself, not from the
            // override object. Only the flags come from the override.
            backgroundColor = orig.getBackgroundColor();
        }
        // This is recomputed whether or not the background flag is set. For example, with no
        // override the color stays BY_BLOCK, which differs from BY_ENTITY, so hasBackgroundColor
        // becomes true.
        hasBackgroundColor = backgroundColor != EntityColor.BY_ENTITY;
        if (flags.contains(OverrideFlag.OverrideDataType)) {
            assert override != null;
            dataType = orig.getDataType();
        }
        dataFormat = "";
        if (flags.contains(OverrideFlag.OverrideDataFormat)) {
            assert override != null;
            dataFormat = orig.getDataFormat();
        }

        // Each grid format updates every border whose edge is in its edge set. A format covering
        // Top and Bottom changes both. When several formats name the same edge, the later one wins
        // for each attribute it overrides.
        final Collection<GridFormat> gridFormats = orig.getGridFormats();
        final List<PlotSettings> psList = EmptyIterators.asList(topBorder, insideHorizontalBorder,
                bottomBorder, leftBorder, insideVerticalBorder, rightBorder);
        for (final GridFormat gf : gridFormats) {
            final FlagSet<CellOverrideFlag> overrideFlags = gf.getOverrideFlags();
            final FlagSet<BorderEdge> edges = gf.getBorderEdges();
            for (final PlotSettings ps : psList) {
                if (!edges.contains(ps.getName())) {
                    continue;
                }
                if (overrideFlags.contains(CellOverrideFlag.ColorOverride)) {
                    // Under ColorOverride, the grid format's getDataType() value is what goes into
                    // setPlotType.
                    ps.setPlotType(gf.getDataType());
                }
                if (overrideFlags.contains(CellOverrideFlag.InvisibilityOverride)) {
                    // The off flag is the inverse of isEnabled(), so an enabled grid format turns
                    // the border on.
                    ps.setOff(!gf.isEnabled());
                }
                if (overrideFlags.contains(CellOverrideFlag.LineWeightOverride)) {
                    // getCount() is narrowed to short before it reaches setShadePlot.
                    ps.setShadePlot((short) gf.getCount());
                }
            }
        }
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public void setTextHeight(double textHeight) {
        this.textHeight = textHeight;
    }

    public void setAlignment(TextAttachment alignment) {
        this.alignment = alignment;
    }

    public void setContentColor(EntityColor contentColor) {
        this.contentColor = contentColor;
    }

    public void setBackgroundColor(EntityColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHasBackgroundColor(boolean hasBackgroundColor) {
        this.hasBackgroundColor = hasBackgroundColor;
    }

    public void setDataType(CellDataType dataType) {
        this.dataType = dataType;
    }

    public void setUnitType(DimensionKind unitType) {
        this.unitType = unitType;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public PlotSettings getTopBorder() {
        return topBorder;
    }

    public PlotSettings getInsideHorizontalBorder() {
        return insideHorizontalBorder;
    }

    public PlotSettings getBottomBorder() {
        return bottomBorder;
    }

    public PlotSettings getLeftBorder() {
        return leftBorder;
    }

    public PlotSettings getInsideVerticalBorder() {
        return insideVerticalBorder;
    }

    public PlotSettings getRightBorder() {
        return rightBorder;
    }



    /**
     * Writes the contents of the cell style to the writer passed.
     *
     * @param out writing context
     */
    @Override
    public void write(DxfWriter out) {
        // Requires a non-null textStyle, since its name is written as group 7. readString looks
        // the style up again by this name.
        out.writeString(7, textStyle.getName());
        out.writeDouble(140, textHeight);
        out.writeShort(170, alignment.getCode());
        out.writeShort(62, contentColor.getColorIndex());
        out.writeShort(63, backgroundColor.getColorIndex());
        out.writeBoolean(283, hasBackgroundColor);
        // Groups 90, 91 and 1/3 are written only for R2007 or later. Older output leaves data
        // type, unit type and format out.
        if (out.getVersion().isAtLeast(DocumentVersion.R2007)) {
            out.writeInt(90, dataType.getCode());
            // The unit type is written as its enum ordinal. readInt turns it back through
            // DimensionKind.of, with None as the fallback.
            out.writeInt(91, unitType.ordinal());
            // 1 3
            DrawingObject.writeLongString(out, 1, 3, dataFormat);
        }
        // The arguments 4 to 9 select the border slot for top, inside horizontal, bottom, left,
        // inside vertical and right, in that order.
        topBorder.writeTo(out, 4);
        insideHorizontalBorder.writeTo(out, 5);
        bottomBorder.writeTo(out, 6);
        leftBorder.writeTo(out, 7);
        insideVerticalBorder.writeTo(out, 8);
        rightBorder.writeTo(out, 9);
    }

    /**
     * Parses a grouped set of data.
     *
     * @param code  DXF group code; this includes information about the expected data type
     * @param value parsed value
     * @param p     context
     * @return <code>false</code> if the code is not handled, otherwise <code>true</code>.
     */
    @Override
    public boolean readDouble(short code, double value, ReadContext p) {
        // Group 140 is the only double this style reads. Border values arrive as shorts.
        switch (code) {
            case 140:   // text height
                this.textHeight = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short value, ReadContext p) {
        switch (code) {
            case 62:    // content color
                // Every color group builds its EntityColor through ofIndexCopy, matching the color
                // indices that write emits.
                contentColor = EntityColor.ofIndexCopy(value);
                return true;
            case 63:    // bg color
                backgroundColor = EntityColor.ofIndexCopy(value);
                return true;
            case 64:    // top border color
                // Groups 64–69 set the border colors in the order top, inside horizontal, bottom,
                // left, inside vertical, right. The same order repeats for line weights in 274–279
                // and visibility in 284–289.
                topBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 65:    // horz line color
                insideHorizontalBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 66:    // bottom border color
                bottomBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 67:    // left border color
                leftBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 68:    // vert line color
                insideVerticalBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 69:    // right border color
                rightBorder.setPlotType(EntityColor.ofIndexCopy(value));
                return true;
            case 170:   // alignment
                // An unknown alignment code falls back to TopLeft, not to the MiddleCenter default
                // set by the document constructor.
                alignment = TextAttachment.fromCode(value, TextAttachment.TopLeft);
                return true;
            case 274:   // top border line weight
                topBorder.setShadePlot(value);
                return true;
            case 275:   // horz line line weight
                insideHorizontalBorder.setShadePlot(value);
                return true;
            case 276:   // bottom border line weight
                bottomBorder.setShadePlot(value);
                return true;
            case 277:   // left border line weight
                leftBorder.setShadePlot(value);
                return true;
            case 278:   // vert line line weight
                insideVerticalBorder.setShadePlot(value);
                return true;
            case 279:   // right border line weight
                rightBorder.setShadePlot(value);
                return true;
            case 283:   // is 'bg color' filled
                // Any nonzero value counts as true. The same rule makes a nonzero 284–289 value
                // switch a border off.
                hasBackgroundColor = value != 0;
                return true;
            case 284:   // top border visibility
                topBorder.setOff(value != 0);
                return true;
            case 285:   // horz line visibility
                insideHorizontalBorder.setOff(value != 0);
                return true;
            case 286:   // bottom border visibility
                bottomBorder.setOff(value != 0);
                return true;
            case 287:   // left border visibility
                leftBorder.setOff(value != 0);
                return true;
            case 288:   // vert line visibility
                insideVerticalBorder.setOff(value != 0);
                return true;
            case 289:   // right border visibility
                rightBorder.setOff(value != 0);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext p) {
        switch (code) {
            case 90:    // data type
                // An unknown data type code keeps the current dataType. An unknown unit code
                // resets it to None.
                dataType = CellDataType.byCode(value, dataType);
                return true;
            case 91:    // unit type
                unitType = DimensionKind.of(value, DimensionKind.None);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readLong(short code, long value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext p) {
        switch (code) {
            case 1:     // format string
            case 3:
                // This appends rather than assigns, so a format split over several 1/3 groups is
                // rebuilt. The result equals the file's string only if dataFormat starts empty, as
                // it does after the document constructor.
                dataFormat += value;
                return true;
            case 7:     // text style
                // An unknown style name leaves the current style in place, but the group still
                // counts as handled.
                final TextStyle ts = p.getDocument().findTextStyle(value);
                if (ts != null) {
                    this.textStyle = ts;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext p) {
        // Nothing needs to be resolved after the groups have been read, so this just reports
        // success.
        return true;
    }

    /**
     * Builds a new TableCellStyle from this style and the row style. Content color, unit type and
     * the override's data type are fixed to FOREGROUND, Distance and General. The format,
     * alignment and height parameters fill the remaining text settings. The style is created with
     * the name "CELLSTYLE" and index -1, and the name parameter replaces the name at the end.
     */
    TableCellStyle buildCellStyle(Document doc,
                                  TableRowStyle rowStyle,
                                  CellDataType format,
                                  TextAttachment alignment,
                                  double textHeight,
                                  int version,
                                  CellType cellKind,
                                  String name) {
        final TableCellStyle cs = new TableCellStyle(TableElementKind.Table, "CELLSTYLE", -1);
        final CellOverride cto = cs.getOverride();
        cs.setFlags(CellFlagSet.NONE);
        cs.setDataType(format);
        cs.setContentColor(EntityColor.FOREGROUND);
        cs.setUnitType(DimensionKind.Distance);
        cto.setDataType(CellDataType.General);
        cto.setAlignment(alignment);
        cto.setTextStyle(getTextStyle());
        cto.setTextHeight(textHeight);
        final CellMargins margins = cs.getMargins();
        // Top and right margins take the row's text height; bottom and left take its text spacing.
        // Each padding is three times one of them. For example, a text height of 0.18 gives a
        // horizontal padding of 0.54.
        margins.setTopMargin(rowStyle.getTextHeight());
        margins.setBottomMargin(rowStyle.getTextSpacing());
        margins.setLeftMargin(rowStyle.getTextSpacing());
        margins.setRightMargin(rowStyle.getTextHeight());
        margins.setHorizontalPadding(3 * rowStyle.getTextHeight());
        margins.setVerticalPadding(3 * rowStyle.getTextSpacing());
        final Collection children = cs.getGridFormats();
        // The grid formats are added in the order top, right, bottom, left, inside vertical,
        // inside horizontal. This differs from the order used in write.
        children.add(topBorder.createGridFormat(doc));
        children.add(rightBorder.createGridFormat(doc));
        children.add(bottomBorder.createGridFormat(doc));
        children.add(leftBorder.createGridFormat(doc));
        children.add(insideVerticalBorder.createGridFormat(doc));
        children.add(insideHorizontalBorder.createGridFormat(doc));
        // The version argument becomes the border id. The cell kind and the final name are set
        // last.
        cs.setBorderId(version);
        cs.setCellKind(cellKind);
        cs.setName(name);
        return cs;
    }
}
