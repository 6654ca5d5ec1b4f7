/*
 * Names the viewport table and maps it to the drawing's viewport table, so the base class can
 * attach the viewport entries it reads.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.Vport;

/**
 * Symbol table reader for viewport table entries.
 */
class ViewportTableReader extends SymbolTableReaderBase<Vport, SymbolTable<Vport>> {

  @Override
  protected SymbolTable<Vport> getTable(final Document drawing) {
    // Returns the drawing's existing viewport table.
    return drawing.getTables().getViewportTable();
  }

  @Override
  public String getObjectName() {
    return "TABLE VPORT";
  }

  @Override
  public Integer getClassNumber() {
    return 0x40;
  }
}
