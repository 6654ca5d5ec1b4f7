/*
 * Reads a block flip parameter. createObject makes an empty BlockFlipParameter for the reader's
 * drawing, and the reading path fills it after the two-point parameter fields from
 * Block2PtParameterReader. The overloads typed to TwoPointParameter, BlockParameter, BlockElement,
 * EvalExpression and DbObjectBase all cast to BlockFlipParameter and forward to the typed method,
 * so any other object type throws ClassCastException.
 */
package unnamed;

import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockFlipParameter;
import de.torrino.ac.database.BlockParameter;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.TwoPointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockFlipParameter}s.
 */
class BlockFlipParameterReader extends Block2PtParameterReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockFlipParameter object) throws IOException {
        // The base two-point fields precede the flip data in the record, so they must be consumed
        // first.
        super.readObjectData(reader, recordView, object);

        // Four variable-length texts follow in a fixed order: parameter name, description,
        // not-flipped label and flipped label. Swapping any two setters would silently mislabel
        // the values rather than fail.
        object.setParameterName(reader.readVariableText());
        object.setDescription(reader.readVariableText());
        object.setNotFlippedLabel(reader.readVariableText());
        object.setFlippedLabel(reader.readVariableText());
        object.setPosition(reader.readBitPoint3D());
        // The flip state is the last field and uses the shared named-value encoding rather than a
        // plain number.
        object.setFlipState(readNamedValue(reader));
    }

    protected BlockFlipParameter createFlipParameter(DwgReader reader) {
        return new BlockFlipParameter(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockFlipParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKFLIPPARAMETER";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, TwoPointParameter object) throws IOException {
        readObjectData(reader, view, (BlockFlipParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockParameter object) throws IOException {
        readObjectData(reader, view, (BlockFlipParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readObjectData(reader, view, (BlockFlipParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockFlipParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockFlipParameter) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createFlipParameter(reader);
    }

}
