/*
 * Reads a block properties table. After the one-point parameter data come a count, a name and a
 * text, then the column definitions. The rows follow, each with a row id and one evaluated value
 * per column, and finally a next-row id and three display flags. Column owner handles are set
 * later through resolvers, while columns, row ids and cell values are buffered in lists and then
 * copied into the table's structures.
 */
package unnamed;

import de.torrino.ac.database.BlockPropertiesTable;
import de.torrino.ac.database.BlockPropertiesTableColumnInfo;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads {@code BLOCKPROPERTIESTABLE} object.
 * Class: AcDbBlockPropertiesTable
 */
class BlockPropertiesTableReader extends Block1PtParameterReader<BlockPropertiesTable> {

    protected BlockPropertiesTable createPropertiesTable(final DwgReader reader) {
        return new BlockPropertiesTable(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockPropertiesTable t) throws IOException {
        super.readObjectData(reader, view, t);
        t.setCount(reader.readBitLong());
        t.setName(reader.readVariableText());
        t.setText(reader.readVariableText());
        // A negative column count throws IOException before any column is built.
        final int colCount = checkCount(reader.readBitLong());
        final List<BlockPropertiesTableColumnInfo> columnList = new ArrayList<>();
        // The table's own handle is the reference value for the relative handles read in each
        // column.
        final long firstOwner = t.getHandle().getValue();
        for (int c = 0; c < colCount; c++) {
            final BlockPropertiesTableColumnInfo column = new BlockPropertiesTableColumnInfo();
            // The first handle of a column sets its owner only when the resolver runs, not at read
            // time.
            reader.readHandleAndAddResolver(firstOwner, column::setOwner);
            column.setColumnType(reader.readBitShort());
            column.setColumnFlags(reader.readBitShort());
            column.setColumnName(reader.readVariableText());
            // Extended data is a named value, followed by a primary and a secondary evaluated
            // value in that order.
            column.setExtendedData(readNamedValue(reader));
            column.setPrimaryValue(readEvalValue(reader));
            column.setSecondaryValue(readEvalValue(reader));
            column.setFlag290(reader.readBool());
            column.setFlag291(reader.readBool());
            column.setFlag292(reader.readBool());
            column.setFlag293(reader.readBool());
            column.setFlag294(reader.readBool());
            column.setDescription(reader.readVariableText());
            // A second handle per column, read after the description, is resolved later into
            // setOwnerCallback.
            reader.readHandleAndAddResolver(firstOwner, column::setOwnerCallback);
            columnList.add(column);
        }
        final Iterator<BlockPropertiesTableColumnInfo> columnIt = columnList.iterator();
        final ObjectList<BlockPropertiesTableColumnInfo> columns =
                ObjectList.generate(colCount, columnIt::next);
        t.setColumns(columns);

        // Each row is stored as its id followed by colCount values, so the id read must come
        // before the inner loop.
        final int rowCount = checkCount(reader.readBitLong());
        final List<Integer> rowIdList = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        for (int row = 0; row < rowCount; row++) {
            rowIdList.add(reader.readBitLong());
            for (int col = 0; col < colCount; col++) {
                values.add(readEvalValue(reader));
            }
        }
        // The table is sized to rowCount by colCount, matching the number of values buffered
        // above.
        final MutableArray2D contents = MutableArray2D.ofSize(rowCount, colCount);
        final Iterator<Object> valueIt = values.iterator();
        // Values fill the table row by row: with 2 rows and 3 columns, buffered value 4 goes to
        // row 1, column 1.
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                contents.set(valueIt.next(), row, col);
            }
        }
        final Iterator<Integer> rowIdIt = rowIdList.iterator();
        // generate takes exactly rowCount ids, which equals the number added in the read loop.
        final ObjectList<Integer> rowIds = ObjectList.generate(rowCount, rowIdIt::next);
        t.setContents(rowIds, contents);

        // The next-row id follows the row data and is stored as read.
        t.setNextRowId(reader.readBitLong());

        // The three display flags are read in the order header, footer, title.
        t.setShowHeader(reader.readBool());
        t.setShowFooter(reader.readBool());
        t.setShowTitle(reader.readBool());
    }

    /**
     * Returns the count unchanged when it is zero or positive; otherwise it throws IOException.
     */
    private static int checkCount(final int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid negative count: " + count);
        }
        return count;
    }

    @Override
    public String getClassName() { return "AcDbBlockPropertiesTable"; }

    @Override
    public String getObjectName() { return "BLOCKPROPERTIESTABLE"; }

    @Override
    protected BlockPropertiesTable createObject(final DwgReader reader) {
        return createPropertiesTable(reader);
    }

}
