/*
 * Reads a block linear parameter. createObject creates an empty BlockLinearParameter for the
 * reader's drawing, Block2PtParameterReader reads the two-point parameter fields, and this reader
 * then reads the linear data. Overloads typed to TwoPointParameter, BlockParameter, BlockElement,
 * EvalExpression and DbObjectBase cast to BlockLinearParameter and forward to the typed method, so
 * any other object type throws ClassCastException.
 */
package unnamed;

import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockLinearParameter;
import de.torrino.ac.database.BlockParameter;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.TwoPointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockLinearParameter}s.
 */
class BlockLinearParameterReader extends Block2PtParameterReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockLinearParameter object) throws IOException {
        // The two-point data precedes the linear fields in the record, so it has to be consumed
        // first.
        super.readObjectData(reader, recordView, object);

        // Name and description are variable-length texts read in that order, followed by the
        // distance as a bit double.
        object.setName(reader.readVariableText());
        object.setDescription(reader.readVariableText());

        object.setDistance(reader.readBitDouble());
        // The linear constraint reader reads its own counted list of doubles, but the values here
        // come from the shared readParameterValue helper.
        object.setValues(readParameterValue(reader));
    }

    protected BlockLinearParameter createLinearParameter(DwgReader reader) {
        return new BlockLinearParameter(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockLinearParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKLINEARPARAMETER";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, TwoPointParameter object) throws IOException {
        readObjectData(reader, view, (BlockLinearParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockParameter object) throws IOException {
        readObjectData(reader, view, (BlockLinearParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readObjectData(reader, view, (BlockLinearParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockLinearParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockLinearParameter) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createLinearParameter(reader);
    }
}
