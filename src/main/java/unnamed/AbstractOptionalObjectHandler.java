/*
 * Handles object types that can be switched off: read parses no fields, and either registers the
 * type name with the drawing when enabled or logs that it skips it.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

abstract class AbstractOptionalObjectHandler implements ObjectReader {
	private final boolean enabled;

	protected AbstractOptionalObjectHandler(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void read(DwgReader reader, ObjectRecordInfo recordInfo) {
		if (enabled) {
			reader.getDrawing().registerObjectType(getObjectName());
		} else {
			Debug.info("Skipping %0 ...", getObjectName());
		}
	}

	@Override
	public SortOrder getCodec() {
		return SortOrder.Highest;
	}
}
