/*
 * Reads a rotated dimension from DWG for the reader's drawing. The base reader takes the shared
 * dimension fields first, then this reader takes two extension points, the position and two angles
 * in radians, in stream order.
 */
package unnamed;

import de.torrino.ac.database.DimensionType;
import de.torrino.ac.database.RotatedDimension;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Reader for {@link RotatedDimension RotatedDimension}.
 */
class RotatedDimensionReader extends DimensionBaseReader<RotatedDimension> {

  @Override
  protected DimensionType dimensionType() {
    return DimensionType.Standard;
  }

  @Override
  public RotatedDimension createObject(DwgReader reader) {
    return new RotatedDimension(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, RotatedDimension dim) {
    // The base fields come first, because each read continues where the previous one stopped.
    super.readFields(reader, view, dim);

    dim.setFirstExtensionPoint(reader.readBitPoint3D());
    dim.setSecondExtensionPoint(reader.readBitPoint3D());
    dim.setPosition(reader.readBitPoint3D());
    // Both angles are read as raw doubles and taken as radians.
    dim.setRotation(Angle.ofRadians(reader.readBitDouble()));
    dim.setRotation2(Angle.ofRadians(reader.readBitDouble()));
  }

  @Override
  public Integer getClassNumber() {
    return 21;
  }
}
