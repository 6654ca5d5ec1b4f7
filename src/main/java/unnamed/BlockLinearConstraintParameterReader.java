/*
 * Reads the linear block constraint fields after the constraint parameter data: name, description,
 * distance, precision, a 3D unit vector, then a counted list of doubles.
 */
package unnamed;

import de.torrino.ac.database.BlockLinearConstraintParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Base class for readers of linear block constraint parameters.
 *
 * @param <T> type of the parameter object read
 */
abstract class BlockLinearConstraintParameterReader<T extends BlockLinearConstraintParameter> extends BlockConstraintParameterReader<T> {

	@Override
	protected void readObjectData(
			DwgReader reader, ObjectRecordView recordView, T object) throws IOException {
		super.readObjectData(reader, recordView, object);
		object.setName(reader.readVariableText());
		object.setDescription(reader.readVariableText());

		object.setDistance(reader.readBitDouble());
		object.setPrecision(reader.readBitLong());
		object.setUnit(reader.readBitVector3D());

		// The count is a bit short passed through NumericUtil.unsignedShort, and it must be read
		// before the values it sizes; a count of 0 reads no doubles and stores an empty sequence.
		int size = NumericUtil.unsignedShort(reader.readBitShort());
		double[] values = new double[size];
		for( int i = 0; i < size; i++) {
			values[i] = reader.readBitDouble();
		}
		object.setValues(DoubleSeq.of(values));

	}

	@Override
	public String getClassName() {
		return "AcDbBlockLinearConstraintParameter";
	}
}
