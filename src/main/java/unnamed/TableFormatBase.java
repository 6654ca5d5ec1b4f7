package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DimensionKind;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.ValueMapper;
import de.torrino.ac.database.CellDataType;

/**
 * A table format: how the cells of a table, a cell style, or a cell, row or column of formatted
 * table data look. It holds the property flags, colors, the data type, unit and format of the
 * values, the content format ({@link CellOverride}), the cell margins and one grid format per
 * border.
 * <p>
 * In DXF it is written as {@code 300} name, then TABLEFORMAT_BEGIN … TABLEFORMAT_END. Its owner
 * reads the name and the begin marker and opens the format (see {@link LeaderSupport}); the
 * format closes itself on its end marker.
 * </p>
 */
public class TableFormatBase implements ValueMapper<TableFormatBase>, ContextAware {
    private final TableElementKind kind;
    private final String name;
    private CellFlagSet flags = CellFlagSet.NONE;
    private EntityColor backgroundColor = EntityColor.BY_BLOCK;
    private EntityColor contentColor = EntityColor.BY_BLOCK;
    private CellDataType dataType = CellDataType.Unknown;
    private DimensionKind unitType = DimensionKind.None;
    private String dataFormat = "";
    private CellOverride override;
    private CellMargins margins;
    private final List<GridFormat> gridFormats;
    /** Is the format being read, i.e. opened and not yet closed by its end marker? */
    private boolean open;

    public TableFormatBase(TableElementKind kind, String name) {
        this.kind = kind;
        this.name = name;
        override = new CellOverride();
        margins = new CellMargins();
        gridFormats = new ArrayList<>();
    }

    protected TableFormatBase(TableFormatBase source, CloneSession session) {
        kind = source.kind;
        name = source.name;
        override = new CellOverride(source.override, session);
        margins = new CellMargins(source.margins);
        gridFormats = new ArrayList<>(source.gridFormats.size());
        copyValues(source, session);
    }

    private void copyValues(TableFormatBase source, CloneSession session) {
        flags = source.flags;
        backgroundColor = source.backgroundColor;
        contentColor = source.contentColor;
        dataType = source.dataType;
        unitType = source.unitType;
        dataFormat = source.dataFormat;
        gridFormats.clear();
        for (GridFormat grid : source.gridFormats) {
            gridFormats.add(grid.map(session));
        }
    }

    /**
     * Takes over the values of another format; kind and name stay.
     * @param source  format to copy
     * @param session clone session for the referenced objects
     */
    public void copyFrom(TableFormatBase source, CloneSession session) {
        copyValues(source, session);
        override = new CellOverride(source.override, session);
        margins = new CellMargins(source.margins);
    }

    /**
     * Copies this format.
     * @param session clone session
     * @return the copy
     */
    public TableFormatBase copy(CloneSession session) {
        return new TableFormatBase(this, session);
    }

    @Override
    public TableFormatBase map(CloneSession session) {
        return copy(session);
    }

    public String getName() {
        return name;
    }

    public void setFlags(CellFlagSet flags) {
        this.flags = flags;
    }

    public EntityColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setContentColor(EntityColor contentColor) {
        this.contentColor = contentColor;
    }

    public CellDataType getDataType() {
        return dataType;
    }

    public void setDataType(CellDataType dataType) {
        this.dataType = dataType;
    }

    public void setUnitType(DimensionKind unitType) {
        this.unitType = unitType;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public CellOverride getOverride() {
        return override;
    }

    public CellMargins getMargins() {
        return margins;
    }

    /**
     * Gets the grid formats, one per border; the list may be changed.
     * @return grid formats
     */
    public List<GridFormat> getGridFormats() {
        return gridFormats;
    }

    /**
     * Gets the row metrics this format gives: text height and spacing are its top and bottom
     * margins.
     * @return metrics, {@code null} if the format has no margins of its own
     */
    public CellMetrics getDefaultMetrics() {
        return margins.isDefined() ? new CellMetrics(margins.getTopMargin(), margins.getBottomMargin()) : null;
    }

    /**
     * Has the format been read to its end (or never been opened)?
     * @param context reading context
     * @return {@code true} if no group of the format is outstanding
     */
    public boolean atEnd(ReadContext context) {
        return !open;
    }

    @Override
    public void attachTo(ReadContext context, ContextAware parent) {
        open = true;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return margins.read(code, value);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 62:
                backgroundColor = EntityColor.ofIndexCopy(value);
                return true;
            case 63:
                contentColor = EntityColor.ofIndexCopy(value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        switch (code) {
            case 91:
                flags = CellFlagSet.fromCode(value);
                return true;
            case 92:
                dataType = CellDataType.byCode(value, dataType);
                return true;
            case 93:
                unitType = DimensionKind.of(value, DimensionKind.None);
                return true;
            case 94:
                // The number of grid formats is not kept: each group 95 adds one.
                gridFormats.clear();
                return true;
            case 95: {
                // A grid format starts with its edges; it receives the groups up to its end.
                final GridFormat grid = new GridFormat(context.getDocument(), BorderEdge.fromCode(value));
                gridFormats.add(grid);
                LeaderSupport.beginGroup(context, grid);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 1:
                if ("CONTENTFORMAT_BEGIN".equals(value)) {
                    LeaderSupport.beginGroup(context, override);
                    return true;
                }
                break;
            case 3:
                dataFormat = value;
                return true;
            case 309:
                if ("TABLEFORMAT_END".equals(value)) {
                    open = false;
                    LeaderSupport.endGroup(context);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return atEnd(context);
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(300, name);
        writer.write(1, "TABLEFORMAT_BEGIN");
        writer.writeInt(91, flags.getCode());
        writer.write(62, backgroundColor.getColorIndex());
        writer.write(63, contentColor.getColorIndex());
        writer.writeInt(92, dataType.getCode());
        // The unit is written as its ordinal, as in the cell styles of older table styles.
        writer.writeInt(93, unitType.ordinal());
        writer.write(3, dataFormat);
        override.write(writer);
        margins.write(writer);
        writer.writeInt(94, gridFormats.size());
        for (GridFormat grid : gridFormats) {
            grid.write(writer);
        }
        writer.write(309, "TABLEFORMAT_END");
    }
}
