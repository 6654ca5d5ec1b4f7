/*
 * Reads class 66, the APPID symbol table, by pointing the shared table reader at the drawing's
 * application-id table.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.RegAppTableRecord;
import de.torrino.ac.database.SymbolTable;

/**
 * Class 66.
 */
class AppIdTableReader extends SymbolTableReaderBase<RegAppTableRecord, SymbolTable<RegAppTableRecord>>
{
    @Override
    protected SymbolTable<RegAppTableRecord> getTable(Document drawing)
    {
        return drawing.getSymbolTables().getAppIdTable();
    }

    @Override
    public String getObjectName()
    {
        return "TABLE APPID";
    }

    @Override
    public Integer getClassNumber()
    {
        return 66;
    }
}
