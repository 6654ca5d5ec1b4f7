/*
 * Names the text style table and maps it to the drawing's text style table, so the base class can
 * fill that table with its entries.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.TextStyle;

/**
 * Symbol table reader for {@link TextStyle text style table entries}.
 */
class TextStyleTableReader extends SymbolTableReaderBase<TextStyle, SymbolTable<TextStyle>> {

  @Override
  public String getObjectName() {
    return "TABLE STYLE";
  }

  @Override
  protected SymbolTable<TextStyle> getTable(final Document drawing) {
    // Returns the existing table of the drawing; the reader does not create one.
    return drawing.getTables().getTextStyleTable();
  }

  @Override
  public Integer getClassNumber() {
    return 0x34;
  }
}
