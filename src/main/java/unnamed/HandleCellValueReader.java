package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Cell;
import de.torrino.ac.database.TableColumn;

/**
 * Reads handle values using the specified handle to resolve relative pointers.
 */
class HandleCellValueReader implements CellValueReader {
    /**
     * The owning object's handle, used as the base for relative handle references.
     */
    private final long handle;

    HandleCellValueReader(long handle) {
        this.handle = handle;
    }

    @Override
    public void read(DwgReader dwgReader, TableColumn col, int row) {
        // The cell is set only when the handle resolves, so this row stays unset until then.
        dwgReader.readHandleAndAddResolver(handle, target -> col.setCell(row, Cell.ofHandle(col.getCellType(), target)));
    }
}
