/*
 * Supplies the DWG reader with INSERT block references: createObject makes a new Insert attached
 * to the reader's drawing, and the other methods return its fixed name, class number 0x07 and
 * class name.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Insert;

class InsertReader extends AbstractBlockReferenceReader<Insert> {

    @Override
    public Insert createObject(DwgReader reader) {
        return new Insert(reader.getDrawing());
    }

    @Override
    public String getObjectName() {
        return "INSERT";
    }

    @Override
    public Integer getClassNumber() {
        return 0x07;
    }

    @Override
    public String getClassName() {
        return "AcDbBlockReference";
    }

}
