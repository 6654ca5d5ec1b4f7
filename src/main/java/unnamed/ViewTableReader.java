/*
 * Names the view table and maps it to the drawing's view table, so the base class can attach the
 * view entries it reads.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.View;

/**
 * Symbol table reader for {@link View view table} symbol tables.
 */
class ViewTableReader extends SymbolTableReaderBase<View, SymbolTable<View>> {

  @Override
  protected SymbolTable<View> getTable(final Document drawing) {
    // Returns the drawing's existing view table.
    return drawing.getTables().getViewTable();
  }

  @Override
  public String getObjectName() {
    return "TABLE VIEW";
  }

  @Override
  public Integer getClassNumber() {
    return 0x3c;
  }
}
