/*
 * Table type for text styles; create builds the table, assigns it to styleTable and returns the
 * same object.
 */
package de.torrino.ac.database;

final class StyleTableType extends SymbolTableType<TextStyle>
{
  StyleTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<TextStyle> create(SymbolTables tables, long handle)
  {
    return tables.styleTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
