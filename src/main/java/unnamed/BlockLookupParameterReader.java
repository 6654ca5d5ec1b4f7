/*
 * Reads lookup parameters by extending the one-point parameter read with a name, a description and
 * an integer index. The parameter object is created against the reader's drawing.
 */
package unnamed;

import de.torrino.ac.database.BlockLookupParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reads {@link BlockLookupParameter} object.
 * Class: AcDbBlockLookupParameter
 */
class BlockLookupParameterReader extends Block1PtParameterReader<BlockLookupParameter> {

    protected BlockLookupParameter createLookupParameter(final DwgReader reader) {
        return new BlockLookupParameter(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockLookupParameter p) throws IOException {
        // The inherited one-point data must be consumed first; then the name, description and
        // index follow in exactly this stream order.
        super.readObjectData(reader, view, p);
        p.setName(reader.readVariableText());
        p.setDescription(reader.readVariableText());
        // The index is read as a bit-encoded long and stored without any range check.
        p.setIndex(reader.readBitLong());
    }

    @Override
    public String getClassName() { return "AcDbBlockLookupParameter"; }

    @Override
    public String getObjectName() { return "BLOCKLOOKUPPARAMETER"; }

    @Override
    protected BlockLookupParameter createObject(final DwgReader reader) {
        return createLookupParameter(reader);
    }

}
