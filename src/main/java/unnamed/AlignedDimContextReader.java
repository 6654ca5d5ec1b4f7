/*
 * Reads the aligned-dimension object context: the shared dimension context fields, then one 3D
 * align point. It reports no class number and creates its context object for the reader's drawing.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.db.context.AlignedDimensionContextData;
import de.torrino.ac.io.dwg.DwgReader;

class AlignedDimContextReader extends DimensionContextReader<de.torrino.ac.database.AlignedDimensionContextData, AlignedDimensionContextData>
{
    @Override
    protected void readContextFields(
        DwgReader reader,
        ObjectRecordView obj,
        DbEntity<?> owner,
        AlignedDimensionContextData context)
    {
        // The base fields come first in the stream, so the align point must be read after them.
        super.readContextFields(reader, obj, owner, context);
        context.setAlignPoint(reader.readBitPoint3D());
    }

    @Override
    public String getObjectName()
    {
        return "ACDB_ALDIMOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getClassName()
    {
        return "AcDbAlignedDimensionObjectContextData";
    }

    @Override
    public Integer getClassNumber()
    {
        return null;
    }

    @Override
    protected de.torrino.ac.database.AlignedDimensionContextData createObject(DwgReader reader)
    {
        return new de.torrino.ac.database.AlignedDimensionContextData(reader.getDrawing());
    }
}
