/*
 * Reads the context data of radial dimensions: first the inherited dimension context fields, then
 * one 3D point. getClassNumber returns null here, unlike handlers that return a fixed number.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("ACDB_RADIMOBJECTCONTEXTDATA_CLASS")
// @classId(null)
// @className("AcDbRadialDimensionObjectContextData")
class RadialDimensionContextHandler extends DimensionContextReader<de.torrino.ac.database.RadialDimensionContextData, de.torrino.ac.db.context.RadialDimensionContextData> {
	@Override
	protected void readContextFields(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.DbEntity<?> entity, de.torrino.ac.db.context.RadialDimensionContextData radialDimensionContextData) {
		// The super call must stay first, because it consumes the shared context fields that come
		// before the point in the stream.
		super.readContextFields(reader, recordView, entity, radialDimensionContextData);
		radialDimensionContextData.setPoint(reader.readBitPoint3D());
	}

	@Override
	public String getObjectName() {
		return "ACDB_RADIMOBJECTCONTEXTDATA_CLASS";
	}

	@Override
	public String getClassName() {
		return "AcDbRadialDimensionObjectContextData";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	protected de.torrino.ac.database.RadialDimensionContextData createObject(DwgReader reader) {
		return new de.torrino.ac.database.RadialDimensionContextData(reader.getDrawing());
	}
}
