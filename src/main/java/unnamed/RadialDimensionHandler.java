/*
 * Reads radial dimensions, tagging them with DimensionType.Radius and class 25; the base reader
 * reads the shared dimension fields before this type's own fields.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

// @classId(25)
class RadialDimensionHandler extends DimensionBaseReader<de.torrino.ac.database.RadialDimension> {
	@Override
	protected de.torrino.ac.database.DimensionType dimensionType() {
		return de.torrino.ac.database.DimensionType.Radius;
	}

	@Override
	public de.torrino.ac.database.RadialDimension createObject(DwgReader context) {
		return new de.torrino.ac.database.RadialDimension(context.getDrawing());
	}

	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.RadialDimension object) {
		super.readFields(reader, recordView, object);
		// After the base fields come position, origin and scale, in this order, each read straight
		// from the stream.
		object.setPosition(reader.readBitPoint3D());
		object.setOrigin(reader.readBitPoint3D());
		object.setScale(reader.readBitDouble());
	}

	@Override
	public Integer getClassNumber() {
		return Integer.valueOf(25);
	}
}
