/*
 * Reads a cell style map: a bit-long count followed by that many cell styles. Each style is parsed
 * by TableStyleReader.readCellContent, with this map's handle passed along, and appended to the
 * map.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.CellStyleMap;

/**
 * Reader for CellStyleMap
 */
class CellStyleMapReader extends AbstractDbObjectReader<CellStyleMap> {
    @Override
    protected CellStyleMap createObject(DwgReader dwgReader) {
        return new CellStyleMap(dwgReader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, CellStyleMap obj) {
        long handle = obj.getHandle().getValue();
        int numStyles = dwgReader.readBitLong();
        for (int j = 0; j < numStyles; j++) {
            // Each style is created with TableElementKind.Unknown and its position in the stream
            // as index, so the first style gets 0, the second 1, and so on.
            CellStyle cellStyle = new CellStyle(TableElementKind.Unknown, j);
            TableStyleReader.readCellContent(handle, dwgReader, cellStyle);
            obj.getCellStyles().add(cellStyle);
        }
    }

    @Override
    public String getObjectName() {
        return "CELLSTYLEMAP";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbCellStyleMap";
    }
}
