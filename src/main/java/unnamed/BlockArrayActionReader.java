/*
 * Reads a block array action: the common action data through the superclass, then one named value
 * for each existing item slot, then row and column spacing. The overloads for action, element,
 * expression and base object all cast and forward to readArrayAction, and createObject returns the
 * BlockArrayAction they expect.
 */
package unnamed;

import de.torrino.ac.database.BlockAction;
import de.torrino.ac.database.BlockArrayAction;
import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.ListIterator;

class BlockArrayActionReader extends BlockActionReader {
    protected void readArrayAction(DwgReader reader, ObjectRecordView view, BlockArrayAction object) throws IOException {
        super.readObjectData(reader, view, object);
        // No count is read from the stream here; the number of named values consumed equals the
        // size of the items list on the freshly created object, so a list of four slots reads four
        // values and replaces them in place.
        ListIterator iterator = object.getItems().listIterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.set(readNamedValue(reader));
        }
        // Row spacing precedes column spacing in the stream.
        object.setRowSpacing(reader.readBitDouble());
        object.setColumnSpacing(reader.readBitDouble());
    }

    protected BlockArrayAction createArrayAction(DwgReader reader) {
        return new BlockArrayAction(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockArrayAction";
    }

    @Override
    public String getObjectName() {
        return "BLOCKARRAYACTION";
    }

    // ========================================================

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockAction object) throws IOException {
        readArrayAction(reader, view, (BlockArrayAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readArrayAction(reader, view, (BlockArrayAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readArrayAction(reader, view, (BlockArrayAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readArrayAction(reader, view, (BlockArrayAction) object);
    }

    // ========================================================

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createArrayAction(reader);
    }
}
