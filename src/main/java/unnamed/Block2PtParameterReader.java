/*
 * Reads two-point block parameter data on top of the generic block parameter fields: base and
 * second points, one counted run of named values for each existing coded-value list, four selected
 * indices and an anchor code. A static helper also decodes a range record into a ParameterRange.
 */
package unnamed;

import de.torrino.ac.database.CodedValueList;
import de.torrino.ac.database.ParameterRange;
import de.torrino.ac.database.PointAnchor;
import de.torrino.ac.database.RangeBoundType;
import de.torrino.ac.database.TwoPointParameter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.FlagSet;

import java.io.IOException;
import java.util.Arrays;

/**
 * Abstract base class for readers of two-point block parameters.
 *
 * @param <T> parameter type
 */
abstract class Block2PtParameterReader<T extends TwoPointParameter> extends BlockParameterReader<T> {

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, T object) throws IOException {
        super.readObjectData(reader, view, object);

        object.setBasePoint(reader.readBitPoint3D());
        object.setSecondPoint(reader.readBitPoint3D());

        // read valueSets:
        for (CodedValueList valueList : ((TwoPointParameter<?>) object).getPoints()) {
            int cnt = NumericUtil.unsignedShort(reader.readBitShort());
            valueList.ensureCapacity(cnt);
            for (int i = 0; i < cnt; i++) {
                valueList.add(readNamedValue(reader));
            }
        }

        // The four longs are read left to right in stream order and wrapped as one index sequence.
        object.setSelectedIndices(IntSeq.of(new int[]{
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong(),
                reader.readBitLong()
        }));
        object.setAnchor(PointAnchor.fromCode(reader.readBitShort(), object.getAnchor()));
    }

    @Override
    public String getClassName() {
        return "AcDbBlock2PtParameter";
    }


    /**
     * Reads bound flags, minimum, maximum and increment, then a counted list of doubles. The array
     * starts at min(count, 16) and doubles when full, capped at count, so a count of 40 grows 16 →
     * 32 → 40. A count of zero or below reads no values and yields the shared empty array.
     */
    static ParameterRange readParameterValue(DwgReader reader) {
        FlagSet boundType = RangeBoundType.fromCode(reader.readBitLong());
        double minimum = reader.readBitDouble();
        double maximum = reader.readBitDouble();
        double increment = reader.readBitDouble();
        int count = reader.readBitLong();
        double[] values = EmptyArrays.EMPTY_DOUBLES;
        if (count > 0) {
            values = new double[Math.min(count, 16)];
            for (int i = 0; i < count; i++) {
                if (i == values.length) {
                    values = Arrays.copyOf(values, (int) Math.min((long) count, 2L * values.length));
                }
                values[i] = reader.readBitDouble();
            }
        }
        return new ParameterRange(
                boundType,
                minimum, maximum, increment,
                values
        );
    }
}
