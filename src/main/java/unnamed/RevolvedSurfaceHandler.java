/*
 * Reads revolved surfaces in this order: base surface fields, sweep placement, seam flags,
 * revolution axis, start and end angles, a transform matrix and finally the ACIS revolve data.
 * Each step starts where the one before left the stream.
 */
package unnamed;

import de.torrino.ac.database.RevolvedSurface;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

import java.io.IOException;

// @objectType("REVOLVEDSURFACE")
// @classId(null)
// @className("AcDbRevolvedSurface")
public class RevolvedSurfaceHandler extends SurfaceReaderBase<de.torrino.ac.database.RevolvedSurface> {
	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, RevolvedSurface object) throws IOException {
		super.readFields(reader, recordView, object);
		// Placement data goes into the surface's sweep data object, not onto the surface itself.
		readPlacement(reader, object.getSweepData());
		object.setHasStartSeam(reader.readBool());
		object.setHasEndSeam(reader.readBool());
		object.setAxisPoint(reader.readBitPoint3D());
		object.setAxisVector(reader.readBitVector3D());
		// Both angles are stored as radians and wrapped with Angle.ofRadians.
		object.setStartAngle(Angle.ofRadians(reader.readBitDouble()));
		object.setEndAngle(Angle.ofRadians(reader.readBitDouble()));
		object.setTransform(readMatrix(reader));
		readAcisData(reader, object.getRevolveData(), recordView);
	}

	@Override
	public RevolvedSurface createObject(DwgReader context) {
		return new RevolvedSurface(context.getDrawing());
	}

	@Override
	public String getObjectName() {
		return "REVOLVEDSURFACE";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	public String getClassName() {
		return "AcDbRevolvedSurface";
	}

}
