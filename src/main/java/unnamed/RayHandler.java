/*
 * Reads rays through the shared point reader, which does all the field parsing; this handler only
 * supplies the Ray instance, the name RAY and class 40.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("RAY")
// @classId(40)
// @className("AcDbRay")
class RayHandler extends AbstractPointReader<de.torrino.ac.database.Ray> {
	@Override
	public de.torrino.ac.database.Ray createObject(DwgReader context) {
		return new de.torrino.ac.database.Ray(context.getDrawing());
	}

	@Override
	public String getObjectName() {
		return "RAY";
	}

	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(40);
	}

	@Override
	public String getClassName() {
		return "AcDbRay";
	}
}
