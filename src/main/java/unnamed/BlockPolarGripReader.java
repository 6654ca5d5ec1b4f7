/*
 * Creates polar grip objects bound to the reader's drawing and reports their class and object
 * names, reading nothing beyond the grip base.
 */
package unnamed;

import de.torrino.ac.database.BlockPolarGrip;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads {@link BlockPolarGrip} object.
 * Class: AcDbBlockPolarGrip
 */
class BlockPolarGripReader extends BlockGripReader<BlockPolarGrip> {

    protected BlockPolarGrip createPolarGrip(DwgReader reader) {
        return new BlockPolarGrip(reader.getDrawing());
    }

    @Override
    public String getClassName() { return "AcDbBlockPolarGrip"; }

    @Override
    public String getObjectName() { return "BLOCKPOLARGRIP"; }

    @Override
    protected BlockPolarGrip createObject(final DwgReader reader) {
        return createPolarGrip(reader);
    }

}
