/*
 * Adapts a function that reads a single cell to CellValueReader by storing the cell it returns at
 * the given row of the column.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Cell;
import de.torrino.ac.database.TableColumn;

/**
 * Directly reads cell values.
 * Used in DataTableReader.
 */
interface DirectCellValueReader extends CellValueReader {
    Cell readCell(DwgReader dwgReader);

    @Override
    default void read(DwgReader dwgReader, TableColumn col, int row) {
        col.setCell(row, readCell(dwgReader));
    }
}
