/*
 * Reads a line entity. R13/R14 files give two full 3D points, while later files store compressed
 * coordinates in which each end coordinate may default to its start coordinate. Every version ends
 * with thickness and extrusion.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Line;

class LineReader extends AbstractObjectReader<Line> {

    @Override
    public Line createObject(DwgReader reader) {
        return new Line(reader.getDrawing());
    }

    @Override
    public void readFields(DwgReader reader, ObjectRecordView mainView, Line line) {
        double startX, startY, startZ;
        double endX, endY, endZ;
        if (reader.isR13R14()) {
            line.setStartPoint(reader.readBitPoint3D());
            line.setEndPoint(reader.readBitPoint3D());
        } else {
            final boolean is2D = reader.readBool();
            startX = reader.readRawDouble();
            // Each end coordinate is a bit double that defaults to the matching start value, so a
            // start X of 4.0 with an unchanged end gives an end X of 4.0.
            endX = reader.readBitDoubleWithDefault(startX);
            startY = reader.readRawDouble();
            endY = reader.readBitDoubleWithDefault(startY);
            // The 2D flag means no Z values are in the stream, and both ends are placed at Z = 0.
            if (is2D) {
                startZ = endZ = 0.0d;
            } else {
                startZ = reader.readRawDouble();
                endZ = reader.readBitDoubleWithDefault(startZ);
            }
            line.setStartCoords(startX, startY, startZ);
            line.setEndCoords(endX, endY, endZ);
        }
        line.setThickness(reader.readBitThickness());
        line.setExtrusion(reader.readBitExtrusion());
    }

    @Override
    public String getObjectName() {
        return "LINE";
    }

    @Override
    public String getClassName() {
        return "AcDbLine";
    }

    @Override
    public Integer getClassNumber() {
        return 0x13;
    }
}
