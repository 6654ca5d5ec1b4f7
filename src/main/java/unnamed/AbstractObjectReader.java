package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Abstract implementation of the entity reader.
 */
public abstract class AbstractObjectReader<T extends EntityBase> implements ObjectReader {

    public abstract T createObject(DwgReader reader);

    /**
     * Tries to read the entity fields.
     *
     * @param reader   The data reader
     * @param record   The record being read
     * @param instance The entity to fill
     * @throws IOException A read exception was encountered
     */
    protected abstract void readFields(DwgReader reader, ObjectRecordView record, T instance) throws IOException;

    @Override
    public void read(DwgReader reader, ObjectRecordInfo record) throws IOException {
        // The entity is attached to the record before any field is read.
        final T entity = createObject(reader);

        record.setOwner(entity);

        DwgObjectReaders.readOwnerHandle(reader, new ConnectedEntityAdapter(reader, entity), record);
        readFields(reader, record, entity);

        // The handle is resolved only after all fields have been read into the entity.
        reader.resolveHandle(entity.getHandle());
    }

    /**
     * Reads fields only. There is no owner handle, no record registration and no handle
     * resolution, and the view reports itself hidden.
     */
    public T readObject(DwgReader reader, BitPosition startPos, long size) throws IOException {
        final T entity = createObject(reader);

        readFields(reader, new PendingObjectRead(this, entity, startPos, size), entity);
        return entity;
    }

    @Override
    public SortOrder getCodec() {
        return SortOrder.Lowest;
    }
}
