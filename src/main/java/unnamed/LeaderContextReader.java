/*
 * Reads leader context data for a scaled object context by handing its fields to a static
 * point-list decoder, which can also be called directly with any PointListContext.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.LeaderContextData;
import de.torrino.ac.db.context.PointListContext;

class LeaderContextReader extends ScaledObjectContextReader<LeaderContextData, PointListContext> {

    @Override
    protected void readContextFields(DwgReader reader, ObjectRecordView mainView, DbEntity<?> rootEntity, PointListContext context) {
        readContextData(reader, context);
    }

    static void readContextData(DwgReader reader, PointListContext context) {
        // The count comes from a bit short passed through NumericUtil.unsignedShort. All points
        // must be consumed in stream order before the direction, closed flag and start and end
        // offsets are read.
        final int nPoints = NumericUtil.unsignedShort(reader.readBitShort());
        for (int i = 0; i < nPoints; ++i) context.addPoint(reader.readBitPoint3D());
        context.setDirection(reader.readBitVector3D());
        context.setClosed(reader.readBool());
        context.setStartOffset(reader.readBitVector3D());
        context.setEndOffset(reader.readBitVector3D());
    }

    @Override
    public String getObjectName() {
        return "ACDB_LEADEROBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getClassName() {
        return "AcDbLeaderObjectContextData";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    protected LeaderContextData createObject(DwgReader reader) {
        return new LeaderContextData(reader.getDrawing());
    }
}
