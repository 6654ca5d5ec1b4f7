/*
 * Reads scale objects: flags, a variable-length name, the paper and drawing unit values, then a
 * flag saying whether the units are equal.
 */
package unnamed;

import de.torrino.ac.database.Scale;
import de.torrino.ac.io.dwg.DwgReader;

// @objectType("SCALE")
// @classId(null)
// @className("AcDbScale")
class ScaleHandler extends AbstractDbObjectReader<de.torrino.ac.database.Scale> {
	@Override
	protected de.torrino.ac.database.Scale createObject(DwgReader reader) {
		return new de.torrino.ac.database.Scale(reader.getDrawing());
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, Scale object) {
		object.setFlags(reader.readBitShort());
		object.setName(reader.readVariableText());
		// Paper units come before drawing units in the stream; swapping these two reads would swap
		// the values and invert the ratio.
		object.setPaperUnits(reader.readBitDouble());
		object.setDrawingUnits(reader.readBitDouble());
		object.setUnitsEqual(reader.readBool());
	}

	@Override
	public String getObjectName() {
		return "SCALE";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	public String getClassName() {
		return "AcDbScale";
	}
}
