/*
 * Reads a BODY entity through AcisDataReader, then registers the body data with the drawing if
 * ACIS data is present.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.Body;

import java.io.IOException;

/**
 * Reads a BODY object with ACIS data.
 */
class BodyReader extends AcisDataReader<Body> {

    @Override
    public Body createObject(DwgReader dwgReader) {
        return new Body(dwgReader.getDrawing());
    }

    @Override
    public void readFields(DwgReader dwgReader, ObjectRecordView record, Body obj) throws IOException {
        super.readFields(dwgReader, record, obj);

        // Registration happens only after super.readFields has run; bodies without ACIS data are
        // not registered.
        if (obj.hasAcisData()) {
            dwgReader.getDrawing().registerBody(obj.getBodyData());
        }
    }

    @Override
    public String getObjectName() {
        return "BODY";
    }

    @Override
    public Integer getClassNumber() {
        // This reader returns a fixed class number, unlike the object readers that return null.
        return 0x27;
    }

    @Override
    public String getClassName() {
        return "AcDbModelerGeometry";
    }
}
