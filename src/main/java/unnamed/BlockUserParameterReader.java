/*
 * Reads a user parameter after the Block1PtParameterReader fields: a numeric parameter type, a
 * link to another object, a name, a unit and a measure type.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockUserParameter;
import de.torrino.ac.database.MeasureType;

import java.io.IOException;

/**
 * Reader for {@link BlockUserParameter}.
 */
class BlockUserParameterReader extends Block1PtParameterReader<BlockUserParameter> {

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, BlockUserParameter obj) throws IOException {
        super.readObjectData(dwgReader, record, obj);

        obj.setParameterType(dwgReader.readBitLong());

        long handle = obj.getHandle().getValue();
        // The link is read relative to this object's handle and assigned by the resolver callback
        // through setLinkedObject.
        dwgReader.readHandleAndAddResolver(handle, obj::setLinkedObject);

        obj.setName(dwgReader.readVariableText());
        obj.setUnit(dwgReader.readVariableText());
        // The measure type code is passed to fromCode with the current measure type as its second
        // argument.
        obj.setMeasureType(MeasureType.fromCode(dwgReader.readBitShort(), obj.getMeasureType()));
    }

    @Override
    protected BlockUserParameter createObject(DwgReader dwgReader) {
        return new BlockUserParameter(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockUserParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKUSERPARAMETER";
    }
}
