/*
 * Reads the vertex of a 2D polyline: flags, position, widths, bulge, optional R2010+ vertex flags
 * and tangent direction, in stream order.
 */
package unnamed;

import de.torrino.ac.database.Vertex2D;
import de.torrino.ac.database.VertexFlag;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

/**
 * Reader for {@link Vertex2D two-dimensional polyline vertices}.
 */
class Polyline2DVertexReader extends AbstractObjectReader<Vertex2D> {

  @Override
  public Vertex2D createObject(final DwgReader drawingReader) {
    return drawingReader.createPolyline2DVertex();
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final Vertex2D vertexObject) {
    drawingReader.setTypeFlags(vertexObject, VertexFlag.fromCode(drawingReader.readRawChar()));
    // A full 3D point is read to keep the stream in step, but only its x and y are kept.
    vertexObject.setPosition(drawingReader.readBitPoint3D().toPoint2());
    // negative start width indicates an equal start/end width defined by the negative double value:
    final double startWidth = drawingReader.readBitDouble();
    // Example: a stored -0.5 sets both widths to 0.5 and reads no end width, while 0.0 or 1.0 sets
    // the start width and then reads a separate end width.
    if (startWidth < 0.0) {
      // negative width:
      vertexObject.setWidths(-startWidth);
    } else {
      // widths are different:
      vertexObject.setStartWidth(startWidth);
      vertexObject.setEndWidth(drawingReader.readBitDouble());
    }
    vertexObject.setBulge(drawingReader.readBitDouble());
    // Only R2010+ files store this bit-long value; reading it for older files would shift the
    // bulge-to-tangent sequence.
    if (drawingReader.isR2010AndNewer()) {
      vertexObject.setVertexFlags(drawingReader.readBitLong());
    }
    // The tangent is stored in radians and wrapped as an Angle.
    vertexObject.setTangent(Angle.ofRadians(drawingReader.readBitDouble()));
  }

  @Override
  public String getObjectName() {
    return "VERTEX";
  }

  @Override
  public Integer getClassNumber() {
    return 0x0a;
  }

  @Override
  public String getClassName() {
    return "AcDbVertex";
  }
}
