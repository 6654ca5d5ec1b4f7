/*
 * Table type for APPID records; create builds the table, stores it in the tables' appIdTable field
 * and returns that same table.
 */
package de.torrino.ac.database;

final class AppIdTableType extends SymbolTableType<RegAppTableRecord>
{
  AppIdTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<RegAppTableRecord> create(SymbolTables tables, long handle)
  {
    return tables.appIdTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
