/*
 * Reader for CIRCLE entities. The geometry comes entirely from CircleBaseReader; this class
 * creates the circle for the reader's drawing and reports its object name, class name and fixed
 * class number.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Circle;

/**
 * Reads a circle from the bit stream.
 */
class CircleReader extends CircleBaseReader<Circle> {

    @Override
    public Circle createObject(DwgReader dwgReader) {
        return new Circle(dwgReader.getDrawing());
    }

    @Override
    public String getObjectName() {
        return "CIRCLE";
    }

    @Override
    public Integer getClassNumber() {
        return 0x12;
    }

    @Override
    public String getClassName() {
        return "AcDbCircle";
    }
}
