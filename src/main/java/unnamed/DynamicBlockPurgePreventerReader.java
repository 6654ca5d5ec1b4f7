/*
 * Reads the dynamic block purge preventer object, whose only data is one bit short stored as its
 * flags. createObject makes an empty instance bound to the drawing, and readObjectData passes the
 * short through NumericUtil.unsignedShort before storing it.
 */
package unnamed;

import de.torrino.ac.database.DynamicBlockPurgePreventer;
import de.torrino.ac.io.dwg.DwgReader;

class DynamicBlockPurgePreventerReader extends AbstractDbObjectReader<DynamicBlockPurgePreventer> {

    @Override
    public String getObjectName() {
        return "ACDB_DYNAMICBLOCKPURGEPREVENTER_VERSION";
    }

    @Override
    public String getClassName() {
        return "AcDbDynamicBlockPurgePreventer";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    protected DynamicBlockPurgePreventer createObject(DwgReader reader) {
        return new DynamicBlockPurgePreventer(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView record,
                                  DynamicBlockPurgePreventer preventer) {
        preventer.setFlags(NumericUtil.unsignedShort(reader.readBitShort()));
    }
}
