/*
 * Table type for BLOCK_RECORD entries whose constructor also passes a document version to the
 * base; create builds the table, stores it in blockRecordTable and returns it.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

final class BlockRecordTableType extends SymbolTableType<BlockTableRecord>
{
  BlockRecordTableType(String name, long defaultHandle, DocumentVersion supportedVersion)
  {
    super(name, defaultHandle, supportedVersion);
  }

  @Override
  protected SymbolTable<BlockTableRecord> create(SymbolTables tables, long handle)
  {
    return tables.blockRecordTable = new SymbolTable<>(tables.getDocument(), name, handle);
  }
}
