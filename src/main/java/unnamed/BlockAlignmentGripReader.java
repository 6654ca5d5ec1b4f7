/*
 * Reads a block alignment grip: the common grip fields through the superclass, then a second grip
 * point. Every readObjectData overload casts its argument to BlockAlignmentGrip and routes to
 * readAlignmentGrip, so the same sequence runs whichever parameter type the caller resolves to.
 * createObject supplies the matching object type.
 */
package unnamed;

import de.torrino.ac.database.BlockAlignmentGrip;
import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockGrip;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

class BlockAlignmentGripReader extends BlockGripReader {
    protected void readAlignmentGrip(DwgReader reader, ObjectRecordView view, BlockAlignmentGrip object) throws IOException {
        // A super call is not dispatched virtually, so this reaches the superclass implementation
        // rather than the overloads below and does not loop back here.
        super.readObjectData(reader, view, object);
        object.setGripPoint2(reader.readBitPoint3D());
    }

    protected BlockAlignmentGrip createAlignmentGrip(DwgReader reader) {
        return new BlockAlignmentGrip(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockAlignmentGrip";
    }

    @Override
    public String getObjectName() {
        return "BLOCKALIGNMENTGRIP";
    }

    // ========================================================

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockGrip object) throws IOException {
        // Throws ClassCastException if it is handed any object other than a BlockAlignmentGrip.
        readAlignmentGrip(reader, view, (BlockAlignmentGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readAlignmentGrip(reader, view, (BlockAlignmentGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readAlignmentGrip(reader, view, (BlockAlignmentGrip) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readAlignmentGrip(reader, view, (BlockAlignmentGrip) object);
    }

    // ========================================================

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createAlignmentGrip(reader);
    }
}
