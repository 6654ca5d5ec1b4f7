/*
 * Reads a data table: a header with flags, column and row counts and a name, then for each column
 * its type code, its name and one cell value per row. A CellValueReader is chosen per column by
 * cell type. Plain values are read directly into cells, while handle types go through
 * HandleCellValueReader, which reads them relative to this table's handle.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Cell;
import de.torrino.ac.database.TableColumn.CellType;
import de.torrino.ac.database.DataTable;
import de.torrino.ac.database.TableColumn;

import java.io.IOException;

/**
 * Reads a DataTable object.
 */
class DataTableReader extends AbstractDbObjectReader<DataTable> {

    /**
     * These lambdas hold no state, so one shared instance per value kind serves every table and
     * column.
     */
    private static final DirectCellValueReader integerCell = reader -> Cell.ofInt(reader.readBitLong());
    private static final DirectCellValueReader doubleCell = reader -> Cell.ofDouble(reader.readBitDouble());
    private static final DirectCellValueReader textCell = reader -> Cell.ofString(reader.readVariableText());
    private static final DirectCellValueReader pointCell = reader -> Cell.ofPoint(reader.readBitPoint3D());
    private static final DirectCellValueReader boolCell = reader -> Cell.ofBool(reader.readBool());
    private static final DirectCellValueReader vectorCell = reader -> Cell.ofVector(reader.readBitVector3D());

    @Override
    public String getObjectName() {
        return "DATATABLE";
    }

    @Override
    public String getClassName() {
        return "AcDbDataTable";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    protected DataTable createObject(DwgReader dwgReader) {
        return new DataTable(dwgReader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, DataTable obj) throws IOException {
        long handle = obj.getHandle().getValue();

        obj.setFlags(dwgReader.readBitShort());
        // A count of zero or less makes the matching loop below skip; the row count is also stored
        // on the table.
        int numColumns = dwgReader.readBitLong();
        int numRows = dwgReader.readBitLong();
        obj.setNumRows(numRows);
        obj.setName(dwgReader.readVariableText());

        for (int j = 0; j < numColumns; j++) {
            int type = dwgReader.readBitLong();
            CellType cellType = CellType.fromCode(type, CellType.Unknown);
            // An unknown type stops the whole read with an IOException before the column's name is
            // read, since no cell reader exists for it.
            if (cellType == CellType.Unknown) {
                throw new IOException("Unsupported cell type " + type);
            }

            TableColumn col = obj.addColumn(dwgReader.readVariableText(), cellType);

            CellValueReader rdr;
            switch (cellType) {
                case Integer:
                    rdr = integerCell;
                    break;
                case Double:
                    rdr = doubleCell;
                    break;
                case CharPtr:
                    rdr = textCell;
                    break;
                case Point:
                    rdr = pointCell;
                    break;
                case Bool:
                    rdr = boolCell;
                    break;
                case Vector:
                    rdr = vectorCell;
                    break;
                case ObjectId:
                case HardOwnerId:
                case SoftOwnerId:
                case HardPtrId:
                case SoftPtrId:
                    // A new handle reader is built for each handle column, each carrying this
                    // table's handle.
                    rdr = new HandleCellValueReader(handle);
                    break;
                default:
                    throw new IOException("Not expected to reach here!");
            }

            // Cells are read column by column: with 2 columns and 3 rows, all three values of
            // column 0 come before those of column 1, six reads in all.
            for (int row = 0; row < numRows; row++) {
                rdr.read(dwgReader, col, row);
            }
        }
    }
}
