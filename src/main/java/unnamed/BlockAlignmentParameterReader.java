/*
 * Reads a block alignment parameter: the two-point parameter data through the superclass, then one
 * boolean stored as the object's own enabled flag. Each of the five readObjectData overloads casts
 * its argument and calls readAlignmentParameter, so callers get the same reading order whether
 * they use the parameter, element, expression or base object type. createObject supplies the
 * BlockAlignmentParameter that those casts expect.
 */
package unnamed;

import de.torrino.ac.database.BlockAlignmentParameter;
import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockParameter;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.TwoPointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Extends the raw type of the two-point reader, so its generic bound is not checked at compile
 * time; the casts below perform that check at run time instead.
 */
class BlockAlignmentParameterReader extends Block2PtParameterReader {
    protected void readAlignmentParameter(DwgReader reader, ObjectRecordView view, BlockAlignmentParameter object) throws IOException {
        // The super call skips the overrides in this class, so it runs the inherited two-point
        // reading once without recursing.
        super.readObjectData(reader, view, object);
        object.setOwnEnabled(reader.readBool());
    }

    protected BlockAlignmentParameter createAlignmentParameter(DwgReader reader) {
        return new BlockAlignmentParameter(reader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockAlignmentParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKALIGNMENTPARAMETER";
    }

    // ========================================================

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, TwoPointParameter object) throws IOException {
        readAlignmentParameter(reader, view, (BlockAlignmentParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockParameter object) throws IOException {
        readAlignmentParameter(reader, view, (BlockAlignmentParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
        readAlignmentParameter(reader, view, (BlockAlignmentParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
        readAlignmentParameter(reader, view, (BlockAlignmentParameter) object);
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
        readAlignmentParameter(reader, view, (BlockAlignmentParameter) object);
    }

    // ========================================================

    @Override
    protected DbObjectBase createObject(DwgReader reader) {
        return createAlignmentParameter(reader);
    }
}
