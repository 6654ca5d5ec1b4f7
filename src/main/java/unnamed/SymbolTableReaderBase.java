/*
 * Reads a symbol table object: the subclass supplies the drawing's existing table, which becomes
 * the record owner before the common body is read, then the entry handle list is consumed and the
 * table's handle resolved.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.Table;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;

abstract class SymbolTableReaderBase<E extends Table<?>, T extends SymbolTable<E>> implements ObjectReader {

  protected abstract T getTable(Document drawing);

  @Override
  public void read(DwgReader reader, ObjectRecordInfo info) throws EOFException {
    T st = getTable(reader.getDrawing());
    info.setOwner(st);
    DwgObjectReaders.readNonEntityBody(reader, new ObjectHandleHolder(reader, st), info);

    readTableEntries(reader, st);
  }

  protected void readTableEntries(DwgReader reader, T st) {
    // Entry handles are read relative to the table's handle and discarded here; a count of zero or
    // less reads none.
    short count = reader.readBitShort();
    ObjectHandle handle = st.getHandle();
    for (int i = 0; i < count; i++) {
      reader.readHandle(handle.getValue());
    }
    reader.resolveHandle(st.getHandle());
  }

  @Override
  public SortOrder getCodec() {
    return SortOrder.Highest;
  }

  @Override
  public String getClassName() {
    return "AcDbSymbolTable";
  }

}
