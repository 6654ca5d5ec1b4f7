/*
 * Supplies the BLOCKROTATIONGRIP reader. It adds no fields of its own: it only creates the grip
 * bound to the reader's drawing and names the object and class, and BlockGripReader does all the
 * stream reading.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockRotationGrip;

/**
 * Reads a BlockRotationGrip from the bit stream.
 */
class BlockRotationGripReader extends BlockGripReader<BlockRotationGrip> {

    @Override
    protected BlockRotationGrip createObject(DwgReader dwgReader) {
        return new BlockRotationGrip(dwgReader.getDrawing());
    }

    @Override
    public String getObjectName() {
        return "BLOCKROTATIONGRIP";
    }

    @Override
    public String getClassName() {
        return "AcDbBlockRotationGrip";
    }
}
