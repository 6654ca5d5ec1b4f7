/*
 * Reads the context data of a feature control frame context object. readContextFields ignores the
 * record and owner and delegates to the static readContextData. That method fills the two points
 * of a PointPairContextData and can also be called by other readers in this package.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.FcfObjectContextEntity;
import de.torrino.ac.db.context.PointPairContextData;
import de.torrino.ac.io.dwg.DwgReader;

class FcfObjectContextReader extends ScaledObjectContextReader<FcfObjectContextEntity, PointPairContextData> {

    @Override
    protected void readContextFields(DwgReader reader, ObjectRecordView record,
                                     DbEntity<?> owner, PointPairContextData context) {
        readContextData(reader, context);
    }

    static void readContextData(DwgReader reader, PointPairContextData context) {
        // The first value is read as a point and the second as a vector, in that order. Both are
        // stored as the pair's points.
        context.setPoint1(reader.readBitPoint3D());
        context.setPoint2(reader.readBitVector3D());
    }

    @Override
    public String getObjectName() {
        return "ACDB_FCFOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getClassName() {
        return "AcDbFcfObjectContextData";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    protected FcfObjectContextEntity createObject(DwgReader reader) {
        return new FcfObjectContextEntity(reader.getDrawing());
    }
}
