/*
 * Table type for linetypes; create builds the table, assigns it to ltypeTable and returns the same
 * object.
 */
package de.torrino.ac.database;

final class LtypeTableType extends SymbolTableType<LineType>
{
  LtypeTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<LineType> create(SymbolTables tables, long handle)
  {
    return tables.ltypeTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
