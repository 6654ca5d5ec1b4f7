/*
 * Reads an ellipse entity. After the inherited owner-handle step, readFields takes the center as a
 * point, then the axis direction and the extrusion as vectors, then the aspect ratio, and finally
 * the start and end angles, in that exact stream order.
 */
package unnamed;

import de.torrino.ac.database.Ellipse;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class EllipseReader extends AbstractObjectReader<Ellipse> {

    @Override
    public Ellipse createObject(DwgReader reader) {
        return new Ellipse(reader.getDrawing());
    }

    @Override
    public void readFields(DwgReader reader, ObjectRecordView record, Ellipse entity) {
        entity.setCenter(reader.readBitPoint3D());
        entity.setAxisDir(reader.readBitVector3D());
        entity.setExtrusion(reader.readBitVector3D());
        entity.setAspectRatio(reader.readBitDouble());
        // Both angles are stored as plain doubles in radians and wrapped with Angle.ofRadians.
        entity.setStartAngle(Angle.ofRadians(reader.readBitDouble()));
        entity.setEndAngle(Angle.ofRadians(reader.readBitDouble()));
    }

    @Override
    public String getObjectName() {
        return "ELLIPSE";
    }

    @Override
    public Integer getClassNumber() {
        return 35;
    }

    @Override
    public String getClassName() {
        return "AcDbEllipse";
    }
}
