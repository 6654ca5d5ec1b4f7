/*
 * Gives the shared symbol-table reader the document's linetype table for the TABLE LTYPE object,
 * with class number 0x38 and AcDbSymbolTable as the class name.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.SymbolTable;

class LinetypeTableReader extends SymbolTableReaderBase<LineType, SymbolTable<LineType>> {

    @Override
    public String getObjectName() {
        return "TABLE LTYPE";
    }

    @Override
    public String getClassName() {
        return "AcDbSymbolTable";
    }

    @Override
    public Integer getClassNumber() {
        return 0x38;
    }

    @Override
    protected SymbolTable<LineType> getTable(Document document) {
        return document.getTables().getLinetypeTable();
    }

}
