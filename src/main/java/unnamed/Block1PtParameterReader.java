/*
 * Reads one-point block parameter data after the generic block parameter fields: a base point,
 * then a count followed by that many named values for each coded-value list the object already
 * holds, and finally a flags long.
 */
package unnamed;

import de.torrino.ac.database.CodedValueList;
import de.torrino.ac.database.OnePointParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Abstract base class for readers of one-point block parameters.
 *
 * @param <T> parameter type
 */
abstract class Block1PtParameterReader<T extends OnePointParameter> extends BlockParameterReader<T> {

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, T object) throws IOException {
        super.readObjectData(reader, view, object);

        object.setBasePoint(reader.readBitPoint3D());
        for (CodedValueList valueList : ((OnePointParameter<?>) object).getPoints()) {
            // The short is treated as unsigned, so a stored -1 gives 65535 entries rather than a
            // negative count that would skip the loop.
            int cnt = NumericUtil.unsignedShort(reader.readBitShort());
            valueList.ensureCapacity(cnt);
            for (int i = 0; i < cnt; i++) {
                valueList.add(readNamedValue(reader));
            }
        }
        object.setParamFlags(reader.readBitLong());
    }

    @Override
    public String getClassName() {
        return "AcDbBlock1PtParameter";
    }
}
