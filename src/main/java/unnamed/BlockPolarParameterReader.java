/*
 * Reads polar parameters. After the two-point parameter data come four strings, a distance and two
 * parameter-value blocks. The object is created against the reader's drawing.
 */
package unnamed;

import de.torrino.ac.database.BlockPolarParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reads {@link BlockPolarParameter} object.
 * Class: AcDbBlockPolarParameter
 */
class BlockPolarParameterReader extends Block2PtParameterReader<BlockPolarParameter> {

    protected BlockPolarParameter createPolarParameter(final DwgReader reader) {
        return new BlockPolarParameter(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockPolarParameter p) throws IOException {
        super.readObjectData(reader, view, p);
        // The four strings are read in the order label, prompt, keyword, description, so swapping
        // them would mislabel each field.
        p.setLabel2(reader.readVariableText());
        p.setPrompt(reader.readVariableText());
        p.setKeyword(reader.readVariableText());
        p.setDescription(reader.readVariableText());
        p.setDistance(reader.readBitDouble());
        // The distance values precede the angle values in the stream; both use the same
        // readParameterValue format.
        p.setDistanceValues(readParameterValue(reader));
        p.setAngleValues(readParameterValue(reader));
    }

    @Override
    public String getClassName() { return "AcDbBlockPolarParameter"; }

    @Override
    public String getObjectName() { return "BLOCKPOLARPARAMETER"; }

    @Override
    protected BlockPolarParameter createObject(final DwgReader reader) {
        return createPolarParameter(reader);
    }

}
