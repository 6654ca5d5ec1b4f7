/*
 * Reader for the visibility grip. It inherits all stream parsing from BlockGripReader and only
 * supplies object creation plus the object and class names.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockVisibilityGrip;

/**
 * Reads a {@link BlockVisibilityGrip} from the bit stream.
 */
class BlockVisibilityGripReader extends BlockGripReader<BlockVisibilityGrip> {
    @Override
    protected BlockVisibilityGrip createObject(DwgReader dwgReader) {
        return new BlockVisibilityGrip(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockVisibilityGrip";
    }

    @Override
    public String getObjectName() {
        return "BLOCKVISIBILITYGRIP";
    }
}
