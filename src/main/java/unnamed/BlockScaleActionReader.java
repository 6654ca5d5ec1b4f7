/*
 * Reads a scale action. BlockActionWithBasePtReader reads the common action data, then each scale
 * entry the object already holds is overwritten with a named value from the stream.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockScaleAction;

import java.io.IOException;
import java.util.ListIterator;

/**
 * Reader for BlockScaleAction
 */
class BlockScaleActionReader extends BlockActionWithBasePtReader<BlockScaleAction> {

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, BlockScaleAction obj) throws IOException {
        super.readObjectData(dwgReader, record, obj);

        // The count is not read from the stream; it is the size of the list the new object already
        // holds. An empty list reads nothing, and each element is replaced in place, in list
        // order.
        for (ListIterator it = obj.getScaleEntries().listIterator(); it.hasNext(); ) {
            it.next();
            it.set(readNamedValue(dwgReader));
        }
    }

    @Override
    protected BlockScaleAction createObject(DwgReader dwgReader) {
        return new BlockScaleAction(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockScaleAction";
    }

    @Override
    public String getObjectName() {
        return "BLOCKSCALEACTION";
    }
}
