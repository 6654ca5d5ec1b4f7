package unnamed;

import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.FieldValue;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.CellDataType;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Readers of the parts that tables, table styles, table contents and fields share in DWG files:
 * values, cell styles and their content formats.
 */
final class AcadTableReader {
    /** Flag of a value (R2007 and newer): the value has no data of its type. */
    private static final int VALUE_WITHOUT_DATA = 0x01;

    private AcadTableReader() {
    }

    /**
     * Reads a value (of a field, a field property or a table cell): from R2007 BL flags, BL data
     * type, the data of the type (unless the flags say there is none), from R2007 BL unit type,
     * TV format string and TV value string. The value keeps them as the DXF groups of a value.
     *
     * @param reader the DWG reader
     * @param handle the handle of the object being read (base of handle references)
     * @return the value
     */
    static FieldValue readTableValue(DwgReader reader, long handle) {
        final FieldValue value = new FieldValue();
        readTableValue(reader, handle, value);
        return value;
    }

    /**
     * Reads a value (see {@link #readTableValue(DwgReader, long)}) into the given receiver of its
     * DXF groups.
     *
     * @param reader the DWG reader
     * @param handle the handle of the object being read (base of handle references)
     * @param value  receives the groups of the value
     */
    static void readTableValue(DwgReader reader, long handle, ContentHandler value) {
        int flags = 0;
        if (reader.isR2007AndNewer()) {
            flags = reader.readBitLong();
            value.readInt((short) 93, flags, null);
        }
        final int dataType = reader.readBitLong();
        value.readInt((short) 90, dataType, null);
        if (!reader.isR2007AndNewer() || (flags & VALUE_WITHOUT_DATA) == 0) {
            readValueData(reader, handle, CellDataType.byCode(dataType, CellDataType.Unknown), value);
        }
        if (reader.isR2007AndNewer()) {
            value.readInt((short) 94, reader.readBitLong(), null);
            value.readString((short) 300, reader.readVariableText(), null);
            value.readString((short) 302, reader.readVariableText(), null);
        }
        value.readString((short) 304, "ACVALUE_END", null);
    }

    /**
     * The data of a value by its type: BL for long (and unknown), BD for double, TV for string
     * (from R2007 BL size and UTF-16 bytes),
     * H for object id; the others as BL size and their bytes, points as raw doubles.
     */
    private static void readValueData(DwgReader reader, long handle, CellDataType type, ContentHandler value) {
        switch (type) {
            case Unknown:
            case Long:
                value.readInt((short) 91, reader.readBitLong(), null);
                break;
            case Double:
                value.readDouble((short) 140, reader.readBitDouble(), null);
                break;
            case String:
                if (reader.isR2007AndNewer()) {
                    // BL size in bytes, then UTF-16 characters with a terminating zero
                    final byte[] chars = new byte[reader.readBitLong()];
                    reader.readBytes(chars);
                    final String text = new String(chars, java.nio.charset.StandardCharsets.UTF_16LE);
                    value.readString((short) 1, text.indexOf('\0') >= 0 ? text.substring(0, text.indexOf('\0')) : text, null);
                } else {
                    value.readString((short) 1, reader.readVariableText(), null);
                }
                break;
            case Point2D:
            case Point3D: {
                final int size = reader.readBitLong();
                final int count = size / 8;
                for (int i = 0; i < count; ++i) {
                    value.readDouble((short) (10 + 10 * i), reader.readRawDouble(), null);
                }
                break;
            }
            case ObjectId:
                value.readString((short) 330, ObjectHandle.toHexString(reader.readHandle(handle).getHandle()), null);
                break;
            default: {
                final byte[] data = new byte[reader.readBitLong()];
                reader.readBytes(data);
                value.readBytes((short) 310, data, null);
                break;
            }
        }
    }

    /**
     * Reads the data of a cell style (its colors in the R2004 form even in older files, as the
     * cell styles came later): BL type, BS data flags; with data: BL property override
     * flags, BL merge flags, CMC background color, BL content layout flags, the content format,
     * BS margin override flags (bit 1: six BD margins follow: vertical, horizontal, bottom, right,
     * horizontal and vertical spacing), BL number of borders and the borders (BL edge flags; for
     * edges: BL property override flags, BL border type, CMC color, BL line weight, H line type,
     * BL visibility (0 visible), BD double line spacing).
     *
     * @param handle the handle of the object being read (base of handle references)
     * @param reader the DWG reader
     * @param style  the style to fill
     */
    static void readCellCommon(long handle, DwgReader reader, TableFormatBase style) {
        reader.readBitLong(); // type: cell, row, column, formatted table data or table
        if (reader.readBitShort() == 0) {
            return;
        }
        style.setFlags(CellFlagSet.fromCode(reader.readBitLong()));
        reader.readBitLong(); // merge flags
        style.readShort((short) 62, reader.readTrueColor().getColorIndex(), null);
        reader.readBitLong(); // content layout flags
        readContentFormat(handle, reader, style.getOverride());
        if ((reader.readBitShort() & 1) != 0) {
            final CellMargins margins = style.getMargins();
            margins.setTopMargin(reader.readBitDouble());
            margins.setLeftMargin(reader.readBitDouble());
            margins.setBottomMargin(reader.readBitDouble());
            margins.setRightMargin(reader.readBitDouble());
            margins.setHorizontalPadding(reader.readBitDouble());
            margins.setVerticalPadding(reader.readBitDouble());
        }
        final int borderCount = reader.readBitLong();
        for (int i = 0; i < borderCount; ++i) {
            final int edges = reader.readBitLong();
            if (edges == 0) {
                continue;
            }
            final GridFormat grid = new GridFormat(reader.getDrawing(), BorderEdge.fromCode(edges));
            grid.readInt((short) 90, reader.readBitLong(), null);
            grid.readInt((short) 91, reader.readBitLong(), null);
            grid.setDataType(reader.readTrueColor());
            grid.setCount(reader.readBitLong());
            reader.readHandleAndAddResolver(handle, h -> {
                final LineType lineType = h.getObject(LineType.class);
                if (lineType == null) {
                    reader.showHandleReferenceWarning(h, "LTYPE");
                } else {
                    grid.setLineType(lineType);
                }
            });
            grid.setEnabled(reader.readBitLong() == 0);
            grid.setScale(reader.readBitDouble());
            style.getGridFormats().add(grid);
        }
    }

    /**
     * Reads a content format: BL property override flags, BL property flags, BL value data type,
     * BL value unit type, TV value format, BD rotation, BD block scale, BL alignment, CMC content
     * color, H text style, BD text height.
     */
    private static void readContentFormat(long handle, DwgReader reader, CellOverride format) {
        format.readInt((short) 90, reader.readBitLong(), null);
        reader.readBitLong(); // property flags
        format.setDataType(CellDataType.byCode(reader.readBitLong(), CellDataType.Unknown));
        reader.readBitLong(); // unit type
        reader.readVariableText(); // value format
        reader.readBitDouble(); // rotation
        reader.readBitDouble(); // block scale
        format.setAlignment(TextAttachment.fromCode(reader.readBitLong(), TextAttachment.TopLeft));
        format.readShort((short) 62, reader.readTrueColor().getColorIndex(), null);
        reader.readHandleAndAddResolver(handle, h -> {
            final TextStyle style = h.getObject(TextStyle.class);
            if (style == null) {
                reader.showHandleReferenceWarning(h, "STYLE");
            } else {
                format.setTextStyle(style);
            }
        });
        format.setTextHeight(reader.readBitDouble());
    }

    /**
     * Reads the body of a table content: its linked data (TV name, TV description), its linked
     * table data, its formatted table data and its table style.
     * <p>
     * Linked table data: BL number of columns, each with TV name, BL custom data, the custom data
     * collection, the cell style data (see {@link #readCellCommon(long, DwgReader, TableFormatBase)}),
     * BL cell style id and BD width; BL number of rows, each with BL number of cells, the cells (see
     * {@link #readTableCell(DwgReader, long)}), BL custom data, the custom data collection, the cell
     * style data, BL cell style id and BD height; BL number of field references and their handles
     * (hard owner). Formatted table data: the cell style data of the table, BL number of merged
     * cell ranges, each as BL top row, BL left column, BL bottom row and BL right column. Then the
     * handle of the table style (hard pointer).
     *
     * @param reader the DWG reader
     * @param body   the body of the table content
     * @param handle the handle of the table content
     */
    static void readTableBody(DwgReader reader, TableEntity body, long handle) {
        body.setName(reader.readVariableText());
        body.setDescription(reader.readVariableText());
        final int columnCount = reader.readBitLong();
        for (int i = 0; i < columnCount; ++i) {
            final ColumnEntry column = new ColumnEntry(reader.readVariableText());
            reader.readBitLong(); // custom data
            readCustomData(reader, handle);
            readCellCommon(handle, reader, column.getFormat().getFormat());
            reader.readBitLong(); // cell style id
            reader.readBitDouble(); // width
            body.addColumn(column);
        }
        final int rowCount = reader.readBitLong();
        for (int i = 0; i < rowCount; ++i) {
            final RowEntry row = new RowEntry("");
            final int cellCount = reader.readBitLong();
            for (int j = 0; j < cellCount; ++j) {
                row.getCells().add(readTableCell(reader, handle));
            }
            reader.readBitLong(); // custom data
            readCustomData(reader, handle);
            readCellCommon(handle, reader, row.getFormat().getFormat());
            reader.readBitLong(); // cell style id
            reader.readBitDouble(); // height
            body.addRow(row);
        }
        final int fieldCount = reader.readBitLong();
        for (int i = 0; i < fieldCount; ++i) {
            reader.readHandleAndAddResolver(handle, body::addFieldHandle);
        }
        readCellCommon(handle, reader, body.getFormat());
        final int rangeCount = reader.readBitLong();
        for (int i = 0; i < rangeCount; ++i) {
            final CellRange range = new CellRange();
            for (short code = 91; code <= 94; ++code) {
                range.readInt(code, reader.readBitLong(), null);
            }
            body.getCells().add(range);
        }
        reader.readHandleAndAddResolver(handle, h -> body.setContent(h.getOwner()));
    }

    /**
     * Reads a custom data collection: BL number of items, each with TV name and a value. The
     * items are not kept.
     */
    private static void readCustomData(DwgReader reader, long handle) {
        final int count = reader.readBitLong();
        for (int i = 0; i < count; ++i) {
            reader.readVariableText();
            readTableValue(reader, handle);
        }
    }

    /**
     * Reads a cell of linked table data: BL state flags, TV tooltip, BL custom data, the custom
     * data collection, BL has linked data (if set: H data link, BL row count, BL column count,
     * BL unknown), BL number of contents and the contents, the cell style data, BL cell style id,
     * BL geometry flag (if set: BL unknown, BD, BD, BL geometry data flags, H unknown and, with
     * geometry data flags, the content geometry: 3BD distance to top left, 3BD distance to center,
     * BD content width, BD content height, BD width, BD height, BL flags). A content is BL content
     * type (1: a value follows, 2: H field, 4: H block record), BL number of attributes (each H
     * attribute definition, TV value, BL index) and BS has content format overrides (if set: the
     * content format).
     *
     * @return the contents of the cell
     */
    private static List<TableContent> readTableCell(DwgReader reader, long handle) {
        reader.readBitLong(); // state flags
        reader.readVariableText(); // tooltip
        reader.readBitLong(); // custom data
        readCustomData(reader, handle);
        if (reader.readBitLong() != 0) {
            reader.readHandle(handle); // data link
            reader.readBitLong(); // row count
            reader.readBitLong(); // column count
            reader.readBitLong();
        }
        final List<TableContent> contents = new ArrayList<>();
        final int contentCount = reader.readBitLong();
        for (int i = 0; i < contentCount; ++i) {
            final int type = reader.readBitLong();
            if (type == 1) {
                final ValueContent value = new ValueContent();
                readTableValue(reader, handle, value);
                contents.add(new TableContent(value));
            } else if (type == 2) {
                final FieldRef field = new FieldRef();
                reader.readHandleAndAddResolver(handle, field::setTarget);
                contents.add(new TableContent(field));
            } else if (type == 4) {
                final BlockContent block = new BlockContent();
                reader.readHandleAndAddResolver(handle, h -> block.setBlock(h.getObject(BlockTableRecord.class)));
                contents.add(new TableContent(block));
            }
            final int attributeCount = reader.readBitLong();
            for (int j = 0; j < attributeCount; ++j) {
                reader.readHandle(handle); // attribute definition
                reader.readVariableText(); // value
                reader.readBitLong(); // index
            }
            if (reader.readBitShort() != 0) {
                readContentFormat(handle, reader, new CellOverride());
            }
        }
        readCellCommon(handle, reader, new CellTableFormat().getFormat());
        reader.readBitLong(); // cell style id
        if (reader.readBitLong() != 0) {
            reader.readBitLong();
            reader.readBitDouble();
            reader.readBitDouble();
            final int geometryFlags = reader.readBitLong();
            reader.readHandle(handle);
            if (geometryFlags != 0) {
                reader.readBitVector3D();
                reader.readBitVector3D();
                for (int i = 0; i < 4; ++i) {
                    reader.readBitDouble();
                }
                reader.readBitLong();
            }
        }
        return contents;
    }
}
