/*
 * Reads the block record symbol table by pointing the base reader at the document's block record
 * table and giving the table name and class number 48.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.SymbolTable;

/**
 * Reader for the BLOCK_RECORD table.
 */
class BlockRecordTableReader extends SymbolTableReaderBase<BlockTableRecord, SymbolTable<BlockTableRecord>> {

    @Override
    public String getObjectName() { return "TABLE BLOCK_RECORD"; }

    /**
     * The records read are stored in the document's existing block record table.
     */
    @Override
    protected SymbolTable<BlockTableRecord> getTable(final Document document) {
        return document.getSymbolTables().getBlockRecordTable();
    }

    @Override
    public Integer getClassNumber() { return 48; }

}
