/*
 * Reads a WIPEOUTVARIABLES object: a frame flag as a bit long, then a display mode as a bit short,
 * with DisplayAndPlot given to LayoutDisplayMode.of as the default.
 */
package unnamed;

import de.torrino.ac.database.LayoutDisplayMode;
import de.torrino.ac.database.WipeoutVariables;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * {@link AbstractDbObjectReader} for a WIPEOUTVARIABLES object.
 */
class WipeoutVariablesReader extends AbstractDbObjectReader<WipeoutVariables> {
    /**
     * Creates the actual object to populate.
     */
    @Override
    protected WipeoutVariables createObject(DwgReader drawing) {
        return new WipeoutVariables(drawing.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader drawing, ObjectRecordView view, WipeoutVariables x) {
        x.setFrameFlag(drawing.readBitLong());
        x.setDisplayMode(LayoutDisplayMode.of(drawing.readBitShort(), LayoutDisplayMode.DisplayAndPlot));
    }

    @Override
    public String getObjectName() {
        return "WIPEOUTVARIABLES";
    }

    /**
     * No fixed class number is given, so null is returned.
     */
    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbWipeoutVariables";
    }
}
