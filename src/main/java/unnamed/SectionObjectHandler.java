/*
 * Reads section objects: type, indicator count, identifier, origin, height and width, flags,
 * color, front and back vertex lists, then one handle to section settings. readVertices turns a
 * count-prefixed run of 3D points into a list.
 */
package unnamed;

import de.torrino.ac.database.SectionObject;
import de.torrino.ac.database.SectionSettings;
import de.torrino.ac.database.SectionType;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

// @objectType("SECTIONOBJECT")
// @classId(null)
// @className("AcDbSection")
class SectionObjectHandler extends AbstractObjectReader<de.torrino.ac.database.SectionObject> {
	@Override
	public de.torrino.ac.database.SectionObject createObject(DwgReader reader) {
		return new de.torrino.ac.database.SectionObject(reader.getDrawing());
	}

	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, SectionObject object) throws IOException {
		object.setSectionType(SectionType.fromCode(reader.readBitLong(), object.getSectionType()));
		object.setIndicatorCount(reader.readBitLong());
		object.setIdentifier(reader.readVariableText());
		object.setOrigin(reader.readBitVector3D());
		object.setHeight(reader.readBitDouble());
		object.setWidth(reader.readBitDouble());
		object.setFlags(reader.readBitShort());
		object.setColor(reader.readCmColor());
		object.setFrontVertices(readVertices(reader));
		object.setBackVertices(readVertices(reader));
		// A reference that is not a section settings object only produces a warning and leaves the
		// section geometry unset.
		reader.readHandleAndAddResolver(object.getHandle().getValue(), ref -> {
			SectionSettings ss = ref.getObject(SectionSettings.class);
			if (ss == null) {
				reader.showHandleReferenceWarning(ref, "SECTION_SETTINGS");
			} else {
				object.setSectionGeometry(ss);
			}
		});
	}

	private static PersistentList<Point3> readVertices(DwgReader reader) throws IOException {
		int c = reader.readBitLong();
		// A count of zero returns an empty list without reading any points; a negative count stops
		// the read with an IOException before any array is allocated.
		if (c == 0) {
			return PersistentList.emptyList();
		}
		if (c < 0) {
			throw new IOException(String.format("Too many vertices for an internal array: %d", c));
		}
		Point3[] vertices = new Point3[c];
		for (int i = 0; i < c; i++) {
			vertices[i] = reader.readBitPoint3D();
		}
		return PersistentList.of(vertices);
	}

	@Override
	public String getObjectName() {
		return "SECTIONOBJECT";
	}

	@Override
	public String getClassName() {
		return "AcDbSection";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}
}
