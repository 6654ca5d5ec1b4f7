/*
 * Reads the end-of-block marker record. createObject makes an empty BlockEnd bound to the drawing,
 * and readFields reads nothing, so the inherited read only reads the owner handle and resolves the
 * entity's handle.
 */
package unnamed;

import de.torrino.ac.database.BlockEnd;
import de.torrino.ac.io.dwg.DwgReader;

class BlockEndReader extends AbstractObjectReader<BlockEnd> {
    @Override
    public String getObjectName() {
        return "ENDBLK";
    }

    @Override
    public Integer getClassNumber() {
        return 5;
    }

    @Override
    public String getClassName() {
        return "AcDbBlockEnd";
    }

    @Override
    public BlockEnd createObject(DwgReader reader) {
        return new BlockEnd(reader.getDrawing());
    }

    @Override
    public void readFields(DwgReader reader, ObjectRecordView record, BlockEnd entity) {
        // No additional data to read
    }
}
