/*
 * Reads ARC entities (class 17): the fields handled by CircleBaseReader, then start and end
 * angles.
 */
package unnamed;

import de.torrino.ac.database.ArcEntity;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class ArcReader extends CircleBaseReader<ArcEntity>
{
    @Override
    public ArcEntity createObject(DwgReader reader)
    {
        return new ArcEntity(reader.getDrawing());
    }

    @Override
    public String getObjectName()
    {
        return "ARC";
    }

    @Override
    public Integer getClassNumber()
    {
        return 17;
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        ArcEntity entity)
    {
        super.readFields(reader, obj, entity);
        // Both angles are stored in radians.
        entity.setStartAngle(Angle.ofRadians(reader.readBitDouble()));
        entity.setEndAngle(Angle.ofRadians(reader.readBitDouble()));
    }

    @Override
    public String getClassName()
    {
        return "AcDbArc";
    }
}
