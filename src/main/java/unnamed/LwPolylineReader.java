/*
 * Reads LWPOLYLINE objects, class number 77, by creating an empty Polyline and handing all
 * geometry decoding to ByteArrayBitReader.
 */
package unnamed;

import de.torrino.ac.database.Polyline;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectDataAdapter;

class LwPolylineReader extends AbstractObjectReader<Polyline> {

  @Override
  public Polyline createObject(DwgReader reader) {
    return new Polyline(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, Polyline poly) {
    // The adapter is built from the polyline's handle value, so the handle must already be set on
    // poly when this runs.
    ByteArrayBitReader.decodeGeometry(
            new ObjectDataAdapter(reader, poly.getHandle().getValue()), poly);
  }

  @Override
  public String getObjectName() {
    return "LWPOLYLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 77;
  }

  @Override
  public String getClassName() {
    return "AcDbPolyline";
  }
}
