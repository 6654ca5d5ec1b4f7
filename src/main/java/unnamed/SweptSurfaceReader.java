/*
 * Reads SWEPTSURFACE entities: after the base entity fields come two 4x4 transforms, swept curve
 * then sweep path, followed by the profile and path ACIS class data slots, in that fixed order.
 */
package unnamed;

import de.torrino.ac.database.SweptSurface;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

class SweptSurfaceReader extends AbstractEntityReader<SweptSurface> {

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, SweptSurface surface) throws IOException {
    super.readFields(reader, view, surface);

    surface.setSweptCurveTransform(readMatrix(reader));
    surface.setSweepPathTransform(readMatrix(reader));
    // Profile data is read before path data; swapping the calls would assign each slot the other's
    // bytes.
    readAcisData(reader, surface.getProfileData(), view);
    readAcisData(reader, surface.getPathData(), view);
  }

  @Override
  public SweptSurface createObject(DwgReader reader) {
    return new SweptSurface(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "SWEPTSURFACE";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbSweptSurface";
  }
}
