/*
 * Creates properties-table grip objects bound to the reader's drawing and supplies their class and
 * object names. No fields are read beyond what the grip base reads.
 */
package unnamed;

import de.torrino.ac.database.BlockPropertiesTableGrip;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads {@code BLOCKPROPERTIESTABLEGRIP} object.
 * Class: AcDbBlockPropertiesTableGrip
 */
class BlockPropertiesTableGripReader extends BlockGripReader<BlockPropertiesTableGrip> {

    protected BlockPropertiesTableGrip createPropertiesTableGrip(final DwgReader reader) {
        return new BlockPropertiesTableGrip(reader.getDrawing());
    }

    @Override
    public String getClassName() { return "AcDbBlockPropertiesTableGrip"; }

    @Override
    public String getObjectName() { return "BLOCKPROPERTIESTABLEGRIP"; }

    /**
     * Delegates to createPropertiesTableGrip, which builds the grip against the reader's drawing.
     */
    @Override
    protected BlockPropertiesTableGrip createObject(final DwgReader reader) {
        return createPropertiesTableGrip(reader);
    }

}
