/*
 * Reads regions through the ACIS data reader, which parses the geometry; this handler creates the
 * Region and identifies it as REGION, class 37, class name AcDbModelerGeometry.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("REGION")
// @classId(37)
// @className("AcDbModelerGeometry")
class RegionHandler extends AcisDataReader<de.torrino.ac.database.Region> {
	@Override
	public de.torrino.ac.database.Region createObject(DwgReader reader) {
		return new de.torrino.ac.database.Region(reader.getDrawing());
	}

	@Override
	public String getObjectName() {
		return "REGION";
	}

	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(37);
	}

	@Override
	public String getClassName() {
		return "AcDbModelerGeometry";
	}
}
