/*
 * Reads the fields common to block elements after the evaluation-expression fields from
 * EvalExprReader: a variable-length label, then three bit longs stored as major code, minor code
 * and tag, in exactly that stream order.
 */
package unnamed;

import de.torrino.ac.database.BlockElement;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockElement}s.
 */
abstract class BlockElementReader<T extends BlockElement> extends EvalExprReader<T> {

    @Override
    protected void readObjectData(
            DwgReader reader, ObjectRecordView recordView, T object) throws IOException {
        super.readObjectData(reader, recordView, object);

        object.setLabel(reader.readVariableText());
        object.setMajorCode(reader.readBitLong());
        object.setMinorCode(reader.readBitLong());
        object.setTag(reader.readBitLong());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockElement";
    }
}
