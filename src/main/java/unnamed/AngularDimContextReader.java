/*
 * Reads the angular-dimension object context: the shared dimension context fields, then one vertex
 * point. It has no class number and is identified by its object and class names.
 */
package unnamed;

import de.torrino.ac.database.AngularDimensionObjectContextData;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.db.context.AngularDimensionContextData;
import de.torrino.ac.io.dwg.DwgReader;

class AngularDimContextReader extends DimensionContextReader<AngularDimensionObjectContextData, de.torrino.ac.db.context.AngularDimensionContextData>
{

    @Override
    protected void readContextFields(
        DwgReader reader,
        ObjectRecordView obj,
        DbEntity<?> owner,
        AngularDimensionContextData context)
    {
        // The vertex point follows the inherited context fields in the stream.
        super.readContextFields(reader, obj, owner, context);
        context.setVertexPoint(reader.readBitPoint3D());
    }

    @Override
    public String getObjectName()
    {
        return "ACDB_ANGDIMOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getClassName()
    {
        return "AcDbAngularDimensionObjectContextData";
    }

    @Override
    public Integer getClassNumber()
    {
        return null;
    }

    @Override
    protected AngularDimensionObjectContextData createObject(DwgReader reader)
    {
        return new AngularDimensionObjectContextData(reader.getDrawing());
    }
}
