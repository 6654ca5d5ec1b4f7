/*
 * Table type for views; create builds the table, stores it in viewTable and returns it.
 */
package de.torrino.ac.database;

final class ViewTableType extends SymbolTableType<View>
{
  ViewTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<View> create(SymbolTables tables, long handle)
  {
    return tables.viewTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
