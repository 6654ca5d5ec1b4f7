/*
 * Table type for viewports; create builds the table, stores it in vportTable and returns it.
 */
package de.torrino.ac.database;

final class VportTableType extends SymbolTableType<Vport>
{
  VportTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<Vport> create(SymbolTables tables, long handle)
  {
    return tables.vportTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
