/*
 * Reads SOLID entities, creating each Solid on the reader's drawing. All other handling is
 * inherited from AbstractPoint2DSetHandler.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("SOLID")
// @classId(31)
// @className("AcDbTrace")
class SolidReader extends AbstractPoint2DSetHandler<de.torrino.ac.database.Solid> {
	@Override
	public de.torrino.ac.database.Solid createObject(DwgReader reader) {
		return new de.torrino.ac.database.Solid(reader.getDrawing());
	}

	@Override
	public String getObjectName() {
		return "SOLID";
	}
	@Override
	public Integer getClassNumber() {
		// Matches the classId noted above the class.
		return Integer.valueOf(31);
	}
	@Override
	public String getClassName() {
		return "AcDbTrace";
	}
}
