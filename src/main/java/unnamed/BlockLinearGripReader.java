/*
 * Reads a block linear grip. createObject makes an empty BlockLinearGrip for the reader's drawing,
 * BlockGripReader reads the shared grip fields, and one bit-encoded 3D vector is then stored as
 * the state. The BlockGrip, BlockElement, EvalExpression and DbObjectBase overloads cast to
 * BlockLinearGrip and forward, so other object types throw ClassCastException; getClassNumber just
 * returns the inherited value.
 */
package unnamed;

import de.torrino.ac.database.BlockElement;
import de.torrino.ac.database.BlockGrip;
import de.torrino.ac.database.BlockLinearGrip;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reader for {@link BlockLinearGrip}s.
 */
public class BlockLinearGripReader extends BlockGripReader {

	@Override
	public Integer getClassNumber() {
		return super.getClassNumber();
	}

	protected void readObjectData(
			DwgReader reader,
			ObjectRecordView recordView,
			BlockLinearGrip object) throws IOException {
		// The shared grip fields come first in the record, so they must be read before the state
		// vector.
		super.readObjectData(reader, recordView, object);

		object.setState(reader.readBitVector3D());
	}

	protected BlockLinearGrip createLinearGrip(DwgReader reader) {
		return new BlockLinearGrip(reader.getDrawing());
	}

	@Override
	public String getClassName() {
		return "AcDbBlockLinearGrip";
	}

	@Override
	public String getObjectName() {
		return "BLOCKLINEARGRIP";
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockGrip object) throws IOException {
		readObjectData(reader, view, (BlockLinearGrip) object);
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView view, BlockElement object) throws IOException {
		readObjectData(reader, view, (BlockLinearGrip) object);
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView view, EvalExpression object) throws IOException {
		readObjectData(reader, view, (BlockLinearGrip) object);
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView view, DbObjectBase object) throws IOException {
		readObjectData(reader, view, (BlockLinearGrip) object);
	}

	@Override
	protected DbObjectBase createObject(DwgReader reader) {
		return createLinearGrip(reader);
	}
}
