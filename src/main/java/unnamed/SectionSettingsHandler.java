/*
 * Reads section settings: a version, then for each type settings entry its flags, referenced
 * object ids, a pointer id, a name and a nested list of geometry settings. Handle references go
 * through resolvers, while layer and linetype are stored as names and looked up later by late
 * runners.
 */
package unnamed;

import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.SectionGeometrySettings;
import de.torrino.ac.database.SectionSettings;
import de.torrino.ac.database.SectionTypeSettings;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.debug.Debug;

// @objectType("SECTION_SETTINGS")
// @classId(null)
// @className("AcDbSectionSettings")
class SectionSettingsHandler extends AbstractDbObjectReader<de.torrino.ac.database.SectionSettings> {
	@Override
	public String getObjectName() {
		return "SECTION_SETTINGS";
	}

	@Override
	public String getClassName() {
		return "AcDbSectionSettings";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	protected de.torrino.ac.database.SectionSettings createObject(DwgReader reader) {
		return new de.torrino.ac.database.SectionSettings(reader.getDrawing());
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, SectionSettings object) {
		long handle = object.getHandle().getValue();
		object.setVersion(reader.readBitLong());
		int c = reader.readBitLong();
		// Each pass creates its type settings entry before reading into it, so entries are added
		// in stream order; a count of zero or less adds none.
		for (int i = 0; i < c; i++) {
			SectionTypeSettings sts = object.addTypeSettings();
			sts.setFlags(reader.readBitLong());
			sts.setExtraFlags(reader.readBitLong());
			int c2 = reader.readBitLong();
			for (int j = 0; j < c2; j++) {
				// Every object id handle, and the pointer handle after them, is read relative to
				// this object's handle value.
				reader.readHandleAndAddResolver(handle, sts::addObjectId);
			}
			reader.readHandleAndAddResolver(handle, sts::setPointerId);
			sts.setName(reader.readVariableText());
			c2 = reader.readBitLong();
			for (int j = 0; j < c2; j++) {
				SectionGeometrySettings gs = sts.addGeometrySettings();
				gs.setFlags(reader.readBitLong());
				gs.setExtraFlags(reader.readBitLong());
				gs.setReserved(reader.readBitLong());
				// Only the color index is kept from the color read here.
				gs.setColorIndex(reader.readCmColor().getColorIndex());
				String su = reader.readVariableText();
				// An empty layer name schedules nothing; otherwise the lookup runs as a late
				// runner, and an unknown name only logs a warning and leaves the layer unset.
				if (!su.isEmpty()) {
					reader.addLateRunner(() -> {
						Layer layer = reader.getDrawing().getLayer(su);
						if (layer != null) {
							gs.setLayer(layer);
						} else {
							Debug.warn("Cannot resolve layer %0", su);
						}
					});
				}
				String ltName = reader.readVariableText();
				// Linetypes follow the same rule: an empty name is skipped, and a linetype that
				// cannot be found only logs a warning.
				if (!ltName.isEmpty()) {
					reader.addLateRunner(() -> {
						LineType lt = reader.getDrawing().findLineType(ltName);
						if (lt != null) {
							gs.setLineType(lt);
						} else {
							Debug.warn("Cannot resolve linetype %0", ltName);
						}
					});
				}
				gs.setScale(reader.readBitDouble());
				gs.setDescription(reader.readVariableText());
				gs.setLineWeight((short)reader.readBitLong());
				gs.setFillFlag(reader.readBitShort());
				gs.setSideFlag(reader.readBitShort());
				gs.setSortFlag(reader.readBitShort());
				gs.setName(reader.readVariableText());
				gs.setScaleVector(Angle.ofRadians(reader.readBitDouble()));
				gs.setLineScale(reader.readBitDouble());
				gs.setHeightScale(reader.readBitDouble());
			}
		}
	}
}
