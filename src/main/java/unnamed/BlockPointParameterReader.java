/*
 * Reads point parameters by extending the one-point parameter read with a name, a description and
 * a 3D point. The object is created against the reader's drawing.
 */
package unnamed;

import de.torrino.ac.database.BlockPointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reads {@link BlockPointParameter} object.
 * Class: AcDbBlockPointParameter
 */
class BlockPointParameterReader extends Block1PtParameterReader<BlockPointParameter> {

    protected BlockPointParameter createPointParameter(final DwgReader reader) {
        return new BlockPointParameter(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockPointParameter p) throws IOException {
        // The one-point data is read first, then name, description and point in stream order;
        // reordering these reads would shift every later field.
        super.readObjectData(reader, view, p);
        p.setName(reader.readVariableText());
        p.setDescription(reader.readVariableText());
        // The point is read as a bit-encoded 3D point.
        p.setPoint(reader.readBitPoint3D());
    }

    @Override
    public String getClassName() { return "AcDbBlockPointParameter"; }

    @Override
    public String getObjectName() { return "BLOCKPOINTPARAMETER"; }

    @Override
    protected BlockPointParameter createObject(final DwgReader reader) {
        return createPointParameter(reader);
    }

}
