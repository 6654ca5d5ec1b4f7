/*
 * Gives the shared symbol-table reader the document's layer table as its target, under the object
 * name TABLE LAYER and class number 0x32.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.SymbolTable;

class LayerTableReader extends SymbolTableReaderBase<Layer, SymbolTable<Layer>> {

    @Override
    public String getObjectName() {
        return "TABLE LAYER";
    }

    @Override
    public Integer getClassNumber() {
        return 0x32;
    }

    @Override
    protected SymbolTable<Layer> getTable(Document document) {
        return document.getTables().getLayerTable();
    }

}
