/*
 * Reads the fields shared by block grips after the block element fields: primary and secondary
 * index, a 3D grip point, an enabled flag, then a tertiary index. The tertiary index follows the
 * boolean in the stream, so it cannot be grouped with the other two.
 */
package unnamed;

import de.torrino.ac.database.BlockGrip;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Base class for block grip readers.
 *
 * @param <T> type of the grip object read
 */
abstract class BlockGripReader<T extends BlockGrip>  extends BlockElementReader<T> {

    @Override
    protected void readObjectData(
            DwgReader reader, ObjectRecordView recordView, T object) throws IOException {
        super.readObjectData(reader, recordView, object);

        object.setPrimaryIndex(reader.readBitLong());
        object.setSecondaryIndex(reader.readBitLong());
        object.setGripPoint(reader.readBitPoint3D());
        object.setGripEnabled(reader.readBool());
        object.setTertiaryIndex(reader.readBitLong());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockGrip";
    }
}
