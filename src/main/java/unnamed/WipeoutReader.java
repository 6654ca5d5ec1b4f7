package unnamed;

import de.torrino.ac.database.WipeoutEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader implementation for a WIPEOUT entity.
 */
class WipeoutReader extends ImageReader<WipeoutEntity> {

    /**
     * Creates the actual entity instance to populate.
     */
    @Override
    public WipeoutEntity createObject(DwgReader drawing) {
        // All field reading is inherited from ImageReader; only the created entity differs.
        return new WipeoutEntity(drawing.getDrawing());
    }

    @Override
    public String getObjectName() {
        return "WIPEOUT";
    }

    @Override
    public Integer getClassNumber() {
        // No fixed class number; only the class name is given.
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbWipeout";
    }
}
