/*
 * Extends block action reading with a base point, start and end named values, a visibility flag
 * and a direction vector, read in that order after the common action data.
 */
package unnamed;

import de.torrino.ac.database.BlockActionWithBasePt;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Abstract base class for readers of {@link BlockActionWithBasePt}s
 *
 * @param <T> action type
 */
abstract class BlockActionWithBasePtReader<T extends BlockActionWithBasePt> extends BlockActionReader<T> {

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, T object) throws IOException {
        super.readObjectData(reader, view, object);
        object.setBasePoint(reader.readBitPoint3D());
        object.setStartPoint(readNamedValue(reader));
        object.setEndPoint(readNamedValue(reader));
        // The stored bit is inverted: true in the stream means not visible.
        object.setVisible(!reader.readBool());
        object.setDirection(reader.readBitVector3D());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockActionWithBasePt";
    }
}
