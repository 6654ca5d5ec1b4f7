package unnamed;

import de.torrino.ac.database.FlaggedPointObject;
import de.torrino.ac.database.VertexFlag;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * An abstract base class for readers of point objects with type flags
 *
 * @param <T> my type
 */
abstract class AbstractFlaggedPointReader<T extends FlaggedPointObject<T>> extends AbstractObjectReader<T> {
	@Override
	public void readFields(DwgReader reader, ObjectRecordView view, T object) {
		// The type-flag byte comes before the reference point in the stream. The flags are applied
		// through the reader, not the object.
		reader.setTypeFlags(object, VertexFlag.fromCode(reader.readRawChar()));
		object.setReferencePoint((Unwrappable) reader.readBitPoint3D());
	}
}
