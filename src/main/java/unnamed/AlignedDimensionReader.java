package unnamed;

import de.torrino.ac.database.AlignedDimension;
import de.torrino.ac.database.AlignedDimension2;
import de.torrino.ac.database.DimensionType;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Class 22
 */
class AlignedDimensionReader extends DimensionBaseReader<AlignedDimension>
{
    @Override
    protected DimensionType dimensionType()
    {
        return DimensionType.Aligned;
    }

    @Override
    public AlignedDimension createObject(DwgReader reader)
    {
        return new AlignedDimension2(reader.getDrawing());
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        AlignedDimension self)
    {
        super.readFields(reader, obj, self);

        self.setFirstExtensionPoint(reader.readBitPoint3D());
        self.setSecondExtensionPoint(reader.readBitPoint3D());
        self.setPosition(reader.readBitPoint3D());
        self.setRotation(Angle.ofRadians(reader.readBitDouble()));
    }

    @Override
    public Integer getClassNumber()
    {
        return 22;
    }
}
