/*
 * Reads class 23, three-point angular dimensions: the common dimension fields followed by four 3D
 * points for the arc definition point, the two points and the vertex.
 */
package unnamed;

import de.torrino.ac.database.DimensionType;
import de.torrino.ac.database.ThreePointAngularDimension;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Class 23
 */
class Angular3PointDimensionReader extends DimensionBaseReader<ThreePointAngularDimension>
{
    @Override
    protected DimensionType dimensionType()
    {
        return DimensionType.Angular3Point;
    }

    @Override
    public ThreePointAngularDimension createObject(DwgReader reader)
    {
        return new ThreePointAngularDimension(reader.getDrawing());
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        ThreePointAngularDimension self)
    {
        // The base fields must be read first because the points follow them in the stream.
        super.readFields(reader, obj, self);

        self.setArcDefinitionPoint(reader.readBitPoint3D());
        self.setFirstPoint(reader.readBitPoint3D());
        self.setSecondPoint(reader.readBitPoint3D());
        self.setVertex(reader.readBitPoint3D());
    }

    @Override
    public Integer getClassNumber()
    {
        return 23;
    }
}
