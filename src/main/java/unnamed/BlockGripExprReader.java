/*
 * Reads a block grip expression. createObject builds an empty BlockGripExpression for the reader's
 * drawing, EvalExprReader reads the evaluation-expression fields, and a single named value is then
 * stored as the expression. The EvalExpression and DbObjectBase overloads cast to
 * BlockGripExpression and forward, throwing ClassCastException for other types.
 */
package unnamed;

import de.torrino.ac.database.BlockGripExpression;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockGripExpression}s.
 */
class BlockGripExprReader extends EvalExprReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockGripExpression object) throws IOException {
        super.readObjectData(reader, recordView, object);

        object.setExpression(readNamedValue(reader));
    }

    protected BlockGripExpression createGripExpr(DwgReader reader) {
        return new BlockGripExpression(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockGripExpr";
    }

    @Override
    public String getObjectName() {
        // The object name does not derive from the class name AcDbBlockGripExpr, so neither can be
        // computed from the other.
        return "BLOCKGRIPLOCATIONCOMPONENT";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockGripExpression) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockGripExpression) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createGripExpr(reader);
    }
}
