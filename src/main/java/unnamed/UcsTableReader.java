package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.Ucs;

/**
 * Symbol table reader for UCS table entries.
 */
class UcsTableReader extends SymbolTableReaderBase<Ucs, SymbolTable<Ucs>> {

  @Override
  public String getObjectName() {
    return "TABLE UCS";
  }

  @Override
  protected SymbolTable<Ucs> getTable(final Document drawing) {
    return drawing.getTables().getUcsTable();
  }

  @Override
  public Integer getClassNumber() {
    return 0x3e;
  }
}
