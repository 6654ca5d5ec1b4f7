/*
 * Creates lookup grip objects bound to the reader's drawing and reports their class and object
 * names, reading no fields beyond those the grip base reads.
 */
package unnamed;

import de.torrino.ac.database.BlockLookupGrip;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads {@link BlockLookupGrip} object.
 * Class: AcDbBlockLookupGrip
 */
class BlockLookupGripReader extends BlockGripReader<BlockLookupGrip> {

    protected BlockLookupGrip createLookupGrip(final DwgReader reader) {
        return new BlockLookupGrip(reader.getDrawing());
    }

    @Override
    public String getClassName() { return "AcDbBlockLookupGrip"; }

    @Override
    public String getObjectName() { return "BLOCKLOOKUPGRIP"; }

    /**
     * Delegates to createLookupGrip, which ties the new grip to the reader's drawing.
     */
    @Override
    protected BlockLookupGrip createObject(final DwgReader reader) {
        return createLookupGrip(reader);
    }

}
