/*
 * Reads diametric dimension context data. The object created is the database type, while the
 * fields are written into the same-named type from the context package. The shared dimension
 * context fields are read before two points.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.db.context.DiametricDimensionContextData;

/**
 * Reads a DiametricDimensionObjectContextData from the bit stream.
 */
class DiametricDimensionContextReader extends DimensionContextReader<de.torrino.ac.database.DiametricDimensionContextData, DiametricDimensionContextData> {
    @Override
    protected void readContextFields(DwgReader dwgReader, ObjectRecordView record, DbEntity<?> entity, DiametricDimensionContextData obj) {
        // The base context fields come first, then the first and the second point.
        super.readContextFields(dwgReader, record, entity, obj);
        obj.setFirstPoint(dwgReader.readBitPoint3D());
        obj.setSecondPoint(dwgReader.readBitPoint3D());
    }

    @Override
    public String getObjectName() {
        return "ACDB_DMDIMOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getClassName() {
        return "AcDbDiametricDimensionObjectContextData";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    /**
     * Two classes share the name DiametricDimensionContextData: the fully qualified name marks the
     * database type, and the imported name the context type.
     */
    @Override
    protected de.torrino.ac.database.DiametricDimensionContextData createObject(DwgReader dwgReader) {
        return new de.torrino.ac.database.DiametricDimensionContextData(dwgReader.getDrawing());
    }
}
