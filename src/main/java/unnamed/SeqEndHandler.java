/*
 * Handles the entity that closes a sequence, stored as class 6 with class name AcDbEntity; it has
 * no fields of its own, so readFields leaves the stream untouched.
 */
package unnamed;

import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.io.dwg.DwgReader;

// @objectType("SEQEND")
// @classId(6)
// @className("AcDbEntity")
class SeqEndHandler extends AbstractObjectReader<de.torrino.ac.database.SequenceEnd> {
	@Override
	public de.torrino.ac.database.SequenceEnd createObject(DwgReader reader) {
		return new de.torrino.ac.database.SequenceEnd(reader.getDrawing());
	}

	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, SequenceEnd object) {
		// no own data
	}

	@Override
	public String getObjectName() {
		return "SEQEND";
	}
	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(6);
	}
	@Override
	public String getClassName() {
		return "AcDbEntity";
	}
}
