/*
 * Reads a block flip grip. createObject yields an empty BlockFlipGrip tied to the reader's
 * drawing, BlockGripReader consumes the shared grip fields, and this reader then reads the
 * flip-specific data. The BlockGrip, BlockElement, EvalExpression and DbObjectBase overloads cast
 * to BlockFlipGrip and forward to the typed method, throwing ClassCastException for any other
 * object type.
 */
package unnamed;

import de.torrino.ac.database.BlockFlipGrip;
import de.torrino.ac.database.BlockGrip;
import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockFlipGrip}s.
 */
class BlockFlipGripReader extends BlockGripReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockFlipGrip object) throws IOException {
        // The grip fields are stored ahead of the flip data, so they must be read before the flip
        // index and flip mode.
        super.readObjectData(reader, recordView, object);

        object.setFlipIndex(reader.readBitLong());
        // The flip mode is read as a bit-encoded 3D vector, not a scalar, right after the bit-long
        // flip index.
        object.setFlipMode(reader.readBitVector3D());
    }

    protected BlockFlipGrip createFlipGrip(DwgReader reader) {
        return new BlockFlipGrip(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockFlipGrip";
    }

    @Override
    public String getObjectName() {
        return "BLOCKFLIPGRIP";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockGrip object) throws IOException {
        readObjectData(reader, view, (BlockFlipGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readObjectData(reader, view, (BlockFlipGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockFlipGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockFlipGrip) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createFlipGrip(reader);
    }

}
