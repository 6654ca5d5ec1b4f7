/*
 * Reads a rotation parameter. Block2PtParameterReader first consumes the shared two-point data,
 * then this type's own fields follow in a fixed order: base position, name, description, angle and
 * the rotation-angle value set.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockRotationParameter;
import de.torrino.geom.Angle;

import java.io.IOException;

/**
 * Reads a {@link BlockRotationParameter} from the bit stream.
 */
class BlockRotationParameterReader extends Block2PtParameterReader<BlockRotationParameter> {

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, BlockRotationParameter obj) throws IOException {
        // The inherited fields come first in the stream, so this call must stay ahead of the reads
        // below.
        super.readObjectData(dwgReader, record, obj);

        obj.setPosition(dwgReader.readBitPoint3D());
        obj.setParameterName(dwgReader.readVariableText());
        obj.setDescription(dwgReader.readVariableText());
        // The stored double is taken as radians.
        obj.setAngle(Angle.ofRadians(dwgReader.readBitDouble()));
        obj.setRotationAngles(readParameterValue(dwgReader));
    }

    @Override
    protected BlockRotationParameter createObject(DwgReader dwgReader) {
        return new BlockRotationParameter(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockRotationParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKROTATIONPARAMETER";
    }
}
