/*
 * Reader for the XY grip. It reads nothing beyond what BlockGripReader handles and only creates
 * the grip for the reader's drawing and names its object and class.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockXYGrip;

/**
 * Reader for {@link BlockXYGrip}
 */
class BlockXYGripReader extends BlockGripReader<BlockXYGrip> {
    @Override
    protected BlockXYGrip createObject(DwgReader dwgReader) {
        return new BlockXYGrip(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockXYGrip";
    }

    @Override
    public String getObjectName() {
        return "BLOCKXYGRIP";
    }
}
