/*
 * Reads a diameter dimension. DimensionBaseReader reads the common dimension data, then this class
 * adds an origin, a position and a scale value, and reports the Diameter type and a fixed class
 * number.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DiameterDimension;
import de.torrino.ac.database.DimensionType;

/**
 * Reads a {@link DiameterDimension} from the bit stream.
 */
class DiameterDimensionReader extends DimensionBaseReader<DiameterDimension> {
    @Override
    protected DimensionType dimensionType() {
        return DimensionType.Diameter;
    }

    @Override
    public DiameterDimension createObject(DwgReader dwgReader) {
        return new DiameterDimension(dwgReader.getDrawing());
    }

    @Override
    public void readFields(DwgReader dwgReader, ObjectRecordView record, DiameterDimension entity) {
        // The common fields precede these three in the stream, so the base call must come first.
        super.readFields(dwgReader, record, entity);
        entity.setOrigin(dwgReader.readBitPoint3D());
        entity.setPosition(dwgReader.readBitPoint3D());
        entity.setScale(dwgReader.readBitDouble());
    }

    @Override
    public Integer getClassNumber() {
        return 0x1A;
    }
}
