/*
 * Reads 3D polyline vertices through the flagged-point base reader as type VERTEX, class 11; the
 * vertex comes from the reader's factory method, not from a constructor.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @objectType("VERTEX")
// @classId(11)
// @className("AcDb3dPolylineVertex")
class Polyline3DVertexHandler extends AbstractFlaggedPointReader<de.torrino.ac.database.Vertex3D> {
	@Override
	public de.torrino.ac.database.Vertex3D createObject(DwgReader reader) {
		return reader.createPolyline3DVertex();
	}

	@Override
	public String getObjectName() {
		return "VERTEX";
	}

	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(11);
	}

	@Override
	public String getClassName() {
		return "AcDb3dPolylineVertex";
	}
}
