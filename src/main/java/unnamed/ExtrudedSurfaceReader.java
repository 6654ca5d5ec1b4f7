/*
 * Reads an extruded surface entity. readFields first runs the shared entity reading of
 * AbstractEntityReader. It then reads the extrusion direction vector and the sweep matrix, and
 * finally passes the surface data and the record to readAcisData.
 */
package unnamed;

import de.torrino.ac.database.ExtrudedSurfaceEntity;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

class ExtrudedSurfaceReader extends AbstractEntityReader<ExtrudedSurfaceEntity> {

    @Override
    public ExtrudedSurfaceEntity createObject(DwgReader reader) {
        return new ExtrudedSurfaceEntity(reader.getDrawing());
    }

    @Override
    public void readFields(DwgReader reader, ObjectRecordView record,
                           ExtrudedSurfaceEntity surface) throws IOException {
        // The parent's fields must be consumed first, because the surface fields follow them in
        // the stream.
        super.readFields(reader, record, surface);

        surface.setExtrusionDirection(reader.readBitVector3D());
        surface.setSweepMatrix(readMatrix(reader));

        // ACIS data comes last in the record, after the direction and sweep matrix.
        readAcisData(reader, surface.getSurfaceData(), record);
    }

    @Override
    public String getObjectName() {
        return "EXTRUDEDSURFACE";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbExtrudedSurface";
    }
}
