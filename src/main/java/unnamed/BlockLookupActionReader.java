/*
 * Reads a lookup action. After the base action data comes a row count and a column count, then
 * rows times columns cell strings in row-major order. Next comes one descriptor record per column,
 * and finally an enabled flag. Cells and descriptors are first buffered in lists, then copied into
 * a two-dimensional table and an object list that are set on the action.
 */
package unnamed;

import de.torrino.ac.database.BlockLookupAction;
import de.torrino.ac.database.LookupColumnInfo;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads {@link BlockLookupAction} object.
 * Class: AcDbBlockLookupAction
 */
class BlockLookupActionReader extends BlockActionReader<BlockLookupAction> {

    protected BlockLookupAction createLookupAction(final DwgReader reader) {
        return new BlockLookupAction(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockLookupAction action) throws IOException {
        super.readObjectData(reader, view, action);

        // Both counts go through checkCount, so a negative value throws IOException before any
        // cell is read.
        final int rowCount = checkCount(reader.readBitLong());
        final int columnCount = checkCount(reader.readBitLong());

        final List<String> cells = new ArrayList<>();
        // The product is taken in long so it cannot overflow int: 70000 rows times 70000 columns
        // gives 4900000000, beyond the int range.
        final long cellCount = (long) rowCount * columnCount;
        for (long i = 0; i < cellCount; i++) {
            cells.add(reader.readVariableText());
        }

        // Column descriptors follow all the cells in the stream, so this loop has to run after the
        // cell loop.
        final List<LookupColumnInfo> columnList = new ArrayList<>();
        for (int c = 0; c < columnCount; c++) {
            final LookupColumnInfo column = new LookupColumnInfo();
            column.setRowIndex(reader.readBitLong());
            column.setColumnIndex(reader.readBitLong());
            column.setSpan(reader.readBitLong());
            column.setHidden(reader.readBool());
            column.setCategory(reader.readVariableText());
            column.setCustomEnabled(reader.readBool());
            column.setDescription(reader.readVariableText());
            columnList.add(column);
        }

        // With zero rows, zeroRows(columnCount) still keeps the column count; for example, 0 rows
        // and 3 columns gives an empty table that is three columns wide.
        final MutableArray2D<String> data = rowCount == 0
                ? MutableArray2D.zeroRows(columnCount)
                : new ObjectArray2D<>(rowCount, columnCount);
        final Iterator<String> cellIt = cells.iterator();
        // Cells fill the table row by row, so buffered cell r*columnCount+c lands at (r, c); with
        // 2 columns, cell 3 goes to row 1, column 1.
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                data.set(cellIt.next(), r, c);
            }
        }
        action.setLookupTable(data);

        final Iterator<LookupColumnInfo> columnIt = columnList.iterator();
        // generate pulls exactly columnCount descriptors, which is the number the loop above added
        // to columnList.
        final ObjectList<LookupColumnInfo> columns = ObjectList.generate(columnCount, columnIt::next);
        action.setColumns(columns);

        // The enabled flag is the last field, read after both tables are built.
        action.setEnabled(reader.readBool());
    }

    /**
     * Returns the count unchanged when it is zero or positive.
     */
    private static int checkCount(final int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid negative count: " + count);
        }
        return count;
    }

    @Override
    public String getClassName() { return "AcDbBlockLookupAction"; }

    @Override
    public String getObjectName() { return "BLOCKLOOKUPACTION"; }

    @Override
    protected BlockLookupAction createObject(final DwgReader reader) {
        return createLookupAction(reader);
    }

}
