/*
 * Reads the raster variables object as four values in a fixed order: class version, frame display
 * mode, image quality and image units.
 */
package unnamed;

import de.torrino.ac.database.ImageUnits;
import de.torrino.ac.database.LayoutDisplayMode;
import de.torrino.ac.io.dwg.DwgReader;

// @objectType("RASTERVARIABLES")
// @classId(null)
// @className("AcDbRasterVariables")
class RasterVariablesHandler extends AbstractDbObjectReader<de.torrino.ac.database.RasterVariables> {
	@Override
	protected de.torrino.ac.database.RasterVariables createObject(DwgReader reader) {
		return new de.torrino.ac.database.RasterVariables(reader.getDrawing());
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, de.torrino.ac.database.RasterVariables object) {
		object.setClassVersion(reader.readBitLong());
		object.setFrameDisplay(LayoutDisplayMode.of(reader.readBitShort(), LayoutDisplayMode.DisplayAndPlot));
		// Any nonzero short counts as high quality; only 0 gives false.
		object.setHighQuality(reader.readBitShort() != 0);
		// The units short is mapped through ImageUnits.fromCode, while the frame display code
		// above goes to LayoutDisplayMode.of with DisplayAndPlot as its second argument.
		object.setImageUnits(ImageUnits.fromCode(reader.readBitShort()));
	}

	@Override
	public String getObjectName() {
		return "RASTERVARIABLES";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	public String getClassName() {
		return "AcDbRasterVariables";
	}
}
