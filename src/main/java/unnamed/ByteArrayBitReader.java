/*
 * Provides a bit reader over an in-memory byte array, and decodes a 2D polyline's geometry from
 * any BitInput. decodeGeometry reads a flag word, the optional scalar fields and the counts, then
 * the vertices, then the bulges, vertex ids and widths in that order. It builds PolylineVertex
 * objects and hands the finished array to the polyline. The document version decides whether
 * vertices are stored raw or delta-coded.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DwgFormatException;
import de.torrino.ac.database.Polyline;
import de.torrino.ac.database.PolylineFlag;
import de.torrino.ac.database.PolylineVertex;
import de.torrino.util.debug.Debug;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bit reader reading from a byte array.
 */
public class ByteArrayBitReader extends AbstractBitReader
{
  private final Document document;

  /**
   * Creates a bit reader for the given array.
   *
   * @param document the current document.
   * @param source the source byte array.
   */
  public ByteArrayBitReader(Document document, byte[] source) throws EOFException
  {
    // The stream covers the whole array, bits 0 to length*8, and decodes text with the charset of
    // the document code page.
    super(new BitStream(
        new StreamContext(new ByteArraySource(source), document.getCodePage().getCharset()),
        0,
        source.length * 8));
    this.document = document;
  }

  @Override
  public boolean isR13R14()
  {
    return document.getVersion().isBetween(DocumentVersion.R13, DocumentVersion.R14);
  }

  public static void decodeGeometry(BitInput reader, Polyline polyline)
  {
    short flags2d = reader.readBitShort();

    // Bit 512 marks a closed polyline and bit 256 continuous linetype generation.
    polyline.setType(PolylineFlag.ALL.with(PolylineFlag.Closed, (flags2d & 512) != 0)
                                      .with(PolylineFlag.ContinuousLineType, (flags2d & 256) != 0));

    // Bits 4, 8, 2 and 1 each gate one optional field, and the read order here must match the
    // stream order.
    if ((flags2d & 4) != 0) polyline.setConstantWidth(reader.readBitDouble());
    if ((flags2d & 8) != 0) polyline.setElevation(reader.readBitDouble());
    if ((flags2d & 2) != 0) polyline.setThickness(reader.readBitDouble());
    if ((flags2d & 1) != 0) polyline.setExtrusion(reader.readPoint3D());

    int numberOfPoints = reader.readBitLong();
    if (numberOfPoints < 0)
    {
      throw new DwgFormatException("Invalid number of vertices: " + numberOfPoints);
    }
    int numberOfBulges = 0;
    if ((flags2d & 16) != 0)
    {
      numberOfBulges = reader.readBitLong();
      // Count mismatches only produce a warning here; the check further down rejects only counts
      // above the vertex count.
      if (numberOfBulges != numberOfPoints)
      {
        Debug.warn("Difference between #vertices %0 and #bulges %1", numberOfPoints, numberOfBulges);
      }
    }

    int numberOfVertexIds = 0;
    if ((flags2d & 1024) != 0)
    {
      numberOfVertexIds = reader.readBitLong();
      if (numberOfVertexIds != numberOfPoints)
      {
        Debug.warn("Difference between #vertices %0 and #vertexIds %1", numberOfPoints, numberOfVertexIds);
      }
    }

    int numberOfWidths = 0;
    if  ((flags2d & 32) != 0)
    {
      numberOfWidths = reader.readBitLong();
      if (numberOfWidths != numberOfPoints)
      {
        Debug.warn("Difference between #vertices %0 and #widths %1", numberOfPoints, numberOfWidths);
      }
    }

    List<PolylineVertex> points = new ArrayList<>();

    // Get the vertices
    if (reader.isR13R14())
    {
      for (int i = 0; i < numberOfPoints; i++)
      {
        // Java evaluates arguments left to right, so x is read before y.
        points.add(new PolylineVertex(reader.readRawDouble(), reader.readRawDouble()));
      }
    }
    else
    {
      // From R2000, the first vertex is raw. Each later coordinate uses the previous one as its
      // default, so only its changed low bytes are stored.
      if (numberOfPoints > 0)
      {
        double x = reader.readRawDouble();
        double y = reader.readRawDouble();

        points.add(new PolylineVertex(x, y));

        for (int i = 1; i < numberOfPoints; i++)
        {
          x = reader.readBitDoubleWithDefault(x);
          y = reader.readBitDoubleWithDefault(y);

          points.add(new PolylineVertex(x, y));
        }
      }
    }

    PolylineVertex[] vertices = points.toArray(new PolylineVertex[0]);

    // The attribute loops index vertices directly, so more attributes than vertices would run past
    // the array.
    if (numberOfBulges > numberOfPoints || numberOfVertexIds > numberOfPoints || numberOfWidths > numberOfPoints)
    {
      throw new DwgFormatException("More vertex attributes than vertices: " + numberOfPoints);
    }

    // Bulges...
    for (int i = 0; i < numberOfBulges; i++)
    {
      PolylineVertex temp = vertices[i];
      // A vertex with a bulge is rebuilt with both widths 0.0, and the widths are filled in
      // afterwards.
      vertices[i] = new PolylineVertex(temp.getX(), temp.getY(), 0.0, 0.0, reader.readBitDouble());
    }

    // VertexId
    for (int i = 0; i < numberOfVertexIds; i++)
    {
      // Ids are set on the existing objects, so the bulges from the previous loop stay in place.
      vertices[i].setVertexId(reader.readBitLong());
    }

    // Widths
    for (int i = 0; i < numberOfWidths; i++)
    {
      PolylineVertex temp = vertices[i];
      // The start width and then the end width are read, and the bulge and id set earlier are
      // carried over.
      vertices[i] = new PolylineVertex(temp.getX(), temp.getY(), reader.readBitDouble(), reader.readBitDouble(), temp.getBulge(),
         temp.getVertexId());
    }
    polyline.setVertices(vertices);
  }
}
