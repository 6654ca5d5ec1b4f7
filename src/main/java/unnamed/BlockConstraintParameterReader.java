package unnamed;

import de.torrino.ac.database.BlockConstraintParam;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Base class for readers of block constraint parameters.
 *
 * @param <T> type of the parameter object read
 */
abstract class BlockConstraintParameterReader<T extends BlockConstraintParam> extends Block2PtParameterReader<T> {

    @Override
    protected void readObjectData(
            DwgReader reader, ObjectRecordView recordView, T object) throws IOException {
        // The two-point data must be consumed before the entity handle that follows it.
        super.readObjectData(reader, recordView, object);

        // the referenced entity is set once its handle can be resolved
        reader.readHandleAndAddResolver(object.getHandle().getValue(), object::setEntity);
    }

    /**
     * Subclasses replace this name with their own class name.
     */
    @Override
    public String getClassName() {
        return "AcDbBlockConstraintParameter";
    }
}
