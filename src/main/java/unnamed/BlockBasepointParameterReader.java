/*
 * Reads a block basepoint parameter from a DWG object record. createObject builds an empty
 * BlockBasepointParameter bound to the reader's drawing, and the reading path then fills it. Each
 * readObjectData overload typed to a supertype casts its argument to BlockBasepointParameter and
 * forwards to the typed overload. Whichever of those signatures the base readers call, the
 * concrete fields get read, and an object of any other type fails with ClassCastException.
 */
package unnamed;

import de.torrino.ac.database.BlockBasepointParameter;
import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockParameter;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.OnePointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockBasepointParameter}s.
 */
class BlockBasepointParameterReader extends Block1PtParameterReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockBasepointParameter object) throws IOException {
        // The inherited one-point parameter fields come first in the stream, so they must be
        // consumed before the two points below; reordering would shift every later read.
        super.readObjectData(reader, recordView, object);

        // Both points are read as bit-encoded 3D points, first then second, straight after the
        // inherited fields.
        object.setFirstPoint(reader.readBitPoint3D());
        object.setSecondPoint(reader.readBitPoint3D());
    }

    protected BlockBasepointParameter createBasepoint(DwgReader reader) {
        return new BlockBasepointParameter(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockBasepointParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKBASEPOINTPARAMETER";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, OnePointParameter object) throws IOException {
        readObjectData(reader, view, (BlockBasepointParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockParameter object) throws IOException {
        readObjectData(reader, view, (BlockBasepointParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readObjectData(reader, view, (BlockBasepointParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockBasepointParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockBasepointParameter) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createBasepoint(reader);
    }
}
