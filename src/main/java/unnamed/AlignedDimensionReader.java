/*
 * Reads class 22, aligned dimensions: the common dimension fields, then two extension points, the
 * dimension position and a rotation angle. The created object is an AlignedDimension held as a
 * LinearDimension.
 */
package unnamed;

import de.torrino.ac.database.LinearDimension;
import de.torrino.ac.database.AlignedDimension;
import de.torrino.ac.database.DimensionType;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Class 22
 */
class AlignedDimensionReader extends DimensionBaseReader<LinearDimension>
{
    @Override
    protected DimensionType dimensionType()
    {
        return DimensionType.Aligned;
    }

    @Override
    public LinearDimension createObject(DwgReader reader)
    {
        return new AlignedDimension(reader.getDrawing());
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        LinearDimension self)
    {
        super.readFields(reader, obj, self);

        self.setFirstExtensionPoint(reader.readBitPoint3D());
        self.setSecondExtensionPoint(reader.readBitPoint3D());
        self.setPosition(reader.readBitPoint3D());
        // The rotation is stored in radians and wrapped as an Angle.
        self.setRotation(Angle.ofRadians(reader.readBitDouble()));
    }

    @Override
    public Integer getClassNumber()
    {
        return 22;
    }
}
