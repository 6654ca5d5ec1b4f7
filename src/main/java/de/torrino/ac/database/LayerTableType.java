/*
 * Table type for layers; create builds the table, stores it in layerTable and returns it.
 */
package de.torrino.ac.database;

final class LayerTableType extends SymbolTableType<Layer>
{
  LayerTableType(String name, long defaultHandle)
  {
    super(name, defaultHandle);
  }

  @Override
  protected SymbolTable<Layer> create(SymbolTables tables, long handle)
  {
    return tables.layerTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
