/*
 * Table type for UCS entries; create builds the table, stores it in ucsTable and returns it.
 */
package de.torrino.ac.database;

final class UcsTableType extends SymbolTableType<Ucs>
{
  UcsTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<Ucs> create(SymbolTables tables, long handle)
  {
    return tables.ucsTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
