/*
 * Reads section manager objects: an enabled flag, then a count of handles, each of which must
 * refer to a section object to be added to the manager.
 */
package unnamed;

import de.torrino.ac.database.SectionManager;
import de.torrino.ac.database.SectionObject;
import de.torrino.ac.io.dwg.DwgReader;

// @objectType("SECTION_MANAGER")
// @classId(null)
// @className("AcDbSectionManager")
class SectionManagerHandler extends AbstractDbObjectReader<de.torrino.ac.database.SectionManager> {
	@Override
	public String getObjectName() {
		return "SECTION_MANAGER";
	}

	@Override
	public String getClassName() {
		return "AcDbSectionManager";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	protected de.torrino.ac.database.SectionManager createObject(DwgReader reader) {
		return new de.torrino.ac.database.SectionManager(reader.getDrawing());
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, SectionManager object) {
		long handle = object.getHandle().getValue();
		object.setEnabled(reader.readBool());
		// A zero or negative count reads no handles; each handle is read relative to this object's
		// own handle value.
		int c = reader.readBitLong();
		for (int i = 0; i < c; i++) {
			reader.readHandleAndAddResolver(handle, ref -> {
				SectionObject so = ref.getObject(SectionObject.class);
				// A reference that is not a section object triggers a warning and is left out of
				// the manager.
				if (so == null) {
					reader.showHandleReferenceWarning(ref, "SECTIONOBJECT");
				} else {
					object.addSection(so);
				}
			});
		}
	}
}
