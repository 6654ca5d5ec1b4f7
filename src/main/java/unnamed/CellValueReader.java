package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.TableColumn;

/**
 * Reads values into a TableColumn.
 * Used in DataTableReader.
 */
interface CellValueReader {
    /**
     * Reads one value and stores it at the given row. Handle readers store it only after
     * resolution.
     */
    void read(DwgReader dwgReader, TableColumn col, int row);
}
