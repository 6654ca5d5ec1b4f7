/*
 * Table type for dimension styles; create builds a SymbolTable, assigns it to dimStyleTable and
 * returns that same table.
 */
package de.torrino.ac.database;

final class DimStyleTableType extends SymbolTableType<DimStyle>
{
  DimStyleTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<DimStyle> create(SymbolTables tables, long handle)
  {
    return tables.dimStyleTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
