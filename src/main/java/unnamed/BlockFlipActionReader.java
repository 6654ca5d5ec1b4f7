/*
 * Reads a block flip action. createObject makes an empty BlockFlipAction for the reader's drawing,
 * the BlockActionReader fields are read first, and then the action's item list is refilled with
 * named values. The overloads typed to BlockAction, BlockElement, EvalExpression and DbObjectBase
 * cast to BlockFlipAction and forward, so any other object type throws ClassCastException.
 */
package unnamed;

import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockFlipAction;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.BlockAction;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.ListIterator;

/**
 * Reader for {@link BlockFlipAction}s.
 */
class BlockFlipActionReader extends BlockActionReader {

    protected void readObjectData(
            DwgReader reader,
            ObjectRecordView recordView,
            BlockFlipAction object) throws IOException {
        super.readObjectData(reader, recordView, object);

        // No count is read from the stream here: one named value is read per element already in
        // the item list, so the list must have its final size before this runs, and an empty list
        // reads nothing.
        for( ListIterator itr = object.getItems().listIterator(); itr.hasNext();) {
            itr.next();
            // ListIterator.set replaces the element last returned by next, which is why next is
            // called first although its value is discarded.
            itr.set(readNamedValue(reader));
        }
    }

    protected BlockFlipAction createFlipAction(DwgReader reader) {
        return new BlockFlipAction(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockFlipAction";
    }

    @Override
    public String getObjectName() {
        return "BLOCKFLIPACTION";
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockAction object) throws IOException {
        readObjectData(reader, view, (BlockFlipAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readObjectData(reader, view, (BlockFlipAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readObjectData(reader, view, (BlockFlipAction) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readObjectData(reader, view, (BlockFlipAction) object);
    }

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createFlipAction(reader);
    }
}
