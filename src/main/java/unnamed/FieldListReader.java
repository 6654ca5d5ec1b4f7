/*
 * Reads a field list object: a bit long count, a flag that is discarded, then that many handles.
 * Each handle is resolved later into a Field that is added to the list's object set.
 */
package unnamed;

import de.torrino.ac.database.Field;
import de.torrino.ac.database.FieldList;
import de.torrino.ac.io.dwg.DwgReader;

public class FieldListReader extends AbstractDbObjectReader<FieldList> {

    @Override
    protected FieldList createObject(DwgReader reader) {
        return new FieldList(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView record, FieldList entity) {
        final long handle = entity.getHandle().getValue();

        final int count = reader.readBitLong();
        reader.readBool(); // flag not stored

        for (int i = 0; i < count; ++i) {
            // The callback adds the target only if it is a Field. Otherwise it shows a FIELD
            // warning, so the set may end up with fewer entries than the count.
            reader.readHandleAndAddResolver(handle, ref -> {
                final Field f = ref.getObject(Field.class);
                if (f == null) {
                    reader.showHandleReferenceWarning(ref, "FIELD");
                } else {
                    entity.getObjectSet().add(f);
                }
            });
        }
    }

    @Override
    public String getObjectName() {
        return "FIELDLIST";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbFieldList";
    }
}
