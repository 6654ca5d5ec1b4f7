/*
 * Reads shape entities: insertion point, size, rotation, aspect ratio, slant, thickness, shape
 * number and extrusion, then a handle to a text style. The entity comes from the reader's
 * createShape factory.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.debug.Debug;

// @objectType("SHAPE")
// @classId(33)
// @className("AcDbShape")
class ShapeHandler extends AbstractObjectReader<de.torrino.ac.database.ShapeEntity> {
	@Override
	public de.torrino.ac.database.ShapeEntity createObject(DwgReader reader) {
		return reader.createShape();
	}

	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.ShapeEntity object) {
		object.setPosition(reader.readBitPoint3D());
		object.setSize(reader.readBitDouble());
		// Rotation and slant are stored in radians and wrapped with Angle.ofRadians.
		object.setRotationAngle(Angle.ofRadians(reader.readBitDouble()));
		object.setAspectRatio(reader.readBitDouble());
		object.setSlantAngle(Angle.ofRadians(reader.readBitDouble()));
		object.setThickness(reader.readBitDouble());
		// The shape number is passed through NumericUtil.unsignedShort instead of being stored as
		// the signed BitShort.
		object.setShapeNumber(NumericUtil.unsignedShort(reader.readBitShort()));
		object.setExtrusion(reader.readBitVector3D());
		reader.readHandleAndAddResolver(object.getHandle().getValue(), ref -> {
			TextStyle ts = ref.getObject(de.torrino.ac.database.TextStyle.class);
			// A reference that is not a text style logs the owner's description and returns,
			// leaving the text style unset.
			if (ts == null) {
				Debug.warn("Not a STYLE: %0", DbEntity.describe(ref.getOwner()));
				return;
			}
			object.setTextStyle(ts);
		});
	}

	@Override
	public String getObjectName() {
		return "SHAPE";
	}
	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(33);
	}
	@Override
	public String getClassName() {
		return "AcDbShape";
	}
}
