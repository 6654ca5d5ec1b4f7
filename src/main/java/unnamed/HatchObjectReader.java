/*
 * Decodes the hatch entity: gradient data from R2004, elevation, extrusion, pattern name, fill and
 * associativity flags, boundary paths, island style, pattern lines, pixel size and seed points.
 * Every read consumes the next bits, so the order of calls mirrors the stream exactly. The static
 * helpers readPaths, readPath, readPolylinePath, readEdgePath and readPatternLine are also used by
 * the context data readers; there, boundary object handles are not read. Edge geometry is built
 * directly from the stream, while boundary objects are attached later through handle resolvers.
 */
package unnamed;

import de.torrino.drawing.FormatException;
import de.torrino.ac.database.AbstractBoundaryPath;
import de.torrino.ac.database.BoundaryItem;
import de.torrino.ac.database.BoundaryPath;
import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.ac.database.CircularArcEdge;
import de.torrino.ac.database.EdgeBoundaryPath;
import de.torrino.ac.database.EdgeType;
import de.torrino.ac.database.EllipticalArcEntity;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.GradientStop;
import de.torrino.ac.database.Hatch;
import de.torrino.ac.database.HatchGradient;
import de.torrino.ac.database.IslandStyle;
import de.torrino.ac.database.LineEntity;
import de.torrino.ac.database.PatternType;
import de.torrino.ac.database.PlotWindow;
import de.torrino.ac.database.PolylineBoundary;
import de.torrino.ac.database.SplineEdge;
import de.torrino.ac.database.Vertex;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reader for the Hatch entity.
 */
class HatchObjectReader extends AbstractObjectReader<Hatch> {
  @Override
  public Hatch createObject(DwgReader reader) {
    return new Hatch(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView reco, Hatch hatch) {
    final long idl = hatch.getHandle().getValue();
    if (reader.isR2004AndNewer()) {
      HatchGradient gradientInfo = hatch.ensureGradientInfo();
      // A code of 0 marks a solid hatch. The next long is read only to advance past it.
      gradientInfo.setSolid(reader.readBitLong() == 0);
      reader.readBitLong();
      gradientInfo.setRotationAngle(Angle.ofRadians(reader.readBitDouble()));
      gradientInfo.setGradientDefinition(reader.readBitDouble());
      gradientInfo.setSingleColor(reader.readBitLong() != 0);
      gradientInfo.setColorTint(reader.readBitDouble());
      // Stops are appended to the gradient's own list in stream order, each as a parameter plus a
      // colour.
      final int numStops = reader.readBitLong();
      final List<GradientStop> stops = gradientInfo.getColorStops();
      for (int i = 0; i < numStops; i++) {
        double t = reader.readBitDouble();
        EntityColor col = reader.readCmColor();
        stops.add(new GradientStop(t, col));
      }
      gradientInfo.setDescription(reader.readVariableText());
    }
    // Only the z value is stored. The point's x and y are fixed at zero.
    hatch.setElevation(new Point3DImpl(
        0, 0, reader.readBitDouble())
    );
    hatch.setExtrusion(reader.readBitVector3D());
    hatch.setPatternName(reader.readVariableText());
    hatch.setSolidFill(reader.readBool());
    hatch.setAssociative(reader.readBool());
    // The returned flag tells whether any path carries Derived, and it gates the pixel size read
    // below.
    boolean bDerived = readPaths(reader, hatch::addBoundary, idl);
    hatch.setHatchStyle(IslandStyle.fromCode(reader.readBitShort()));
    hatch.setPatternType(PatternType.fromValue(reader.readBitShort()));
    // Pattern angle, scale, double flag and lines are present only for a non-solid fill.
    if (!hatch.isSolidFill()) {
      hatch.setPatternAngle(Angle.ofRadians(reader.readBitDouble()));
      hatch.setPatternScale(reader.readBitDouble());
      hatch.setPatternDouble(reader.readBool());
      int numDefLines = NumericUtil.unsignedShort(reader.readBitShort());
      for (int i = 0; i < numDefLines; i++) {
        hatch.addPatternLine(readPatternLine(reader));
      }
    }
    if (bDerived) {
      hatch.setPixelSize(reader.readBitDouble());
    }
    int numSeedPts = reader.readBitLong();
    for (int i = 0; i < numSeedPts; i++) {
      hatch.addSeedPoint(reader.readRawPoint2D());
    }
  }

  /**
   * Reads a count, then flags and one path per entry, passing each path to the callback. The
   * result becomes true once any path has Derived and stays true: flags [none, Derived, none] give
   * true.
   */
  static boolean readPaths(DwgReader reader, Consumer<BoundaryItem> addPathCallback, long idl) {
    int numPaths = reader.readBitLong();
    boolean bDerived = false;
    for (int i = 0; i < numPaths; i++) {
      final FlagSet<BoundaryPathFlag> flags = BoundaryPathFlag.ofMask(reader.readBitLong());
      if (!bDerived) bDerived = flags.contains(BoundaryPathFlag.Derived);
      addPathCallback.accept(readPath(reader, flags, idl));
    }
    return bDerived;
  }

  /**
   * The Polyline flag chooses the geometry layout. A count of boundary object handles follows, and
   * each one is added to the path as an edge after resolution.
   */
  static BoundaryItem readPath(DwgReader reader, FlagSet<BoundaryPathFlag> flags, long idl) {
    final AbstractBoundaryPath path;
    if (!flags.contains(BoundaryPathFlag.Polyline)) {
      path = readEdgePath(reader, flags);
    } else {
      path = readPolylinePath(reader, flags);
    }
    final int numBoundaries = reader.readBitLong();
    for (int i = 0; i < numBoundaries; i++) {
      reader.readHandleAndAddResolver(idl, path::addEdge);
    }
    return path;
  }

  /**
   * A bulge double follows each point only when bulgePresent is set; otherwise the bulge is 0.
   * With no bulges and 3 points, only 3 raw points are read.
   */
  static PolylineBoundary readPolylinePath(DwgReader reader, FlagSet<BoundaryPathFlag> flags) {
    final boolean bulgePresent = reader.readBool();
    final boolean closed = reader.readBool();
    int numPoints = reader.readBitLong();
    final Collection<Vertex> vertices = new ArrayList<>();
    for (int i = 0; i < numPoints; i++) {
      final Point2 point = reader.readRawPoint2D();
      double bulge = (bulgePresent ? reader.readBitDouble() : 0);
      vertices.add(new Vertex(point, bulge));
    }
    return new PolylineBoundary(flags, vertices, closed);
  }

  static EdgeBoundaryPath readEdgePath(DwgReader reader, FlagSet<BoundaryPathFlag> flags) {
    // Checked only when assertions are enabled.
    assert !flags.contains(BoundaryPathFlag.Polyline);
    final EdgeBoundaryPath path = new EdgeBoundaryPath(flags);
    int numEdges = reader.readBitLong();
    for (int i = 0; i < numEdges; i++) {
      // Each edge type is an 8-bit code. An unknown code throws FormatException, which aborts
      // reading the whole path.
      final int edgeTypeCode = reader.readBits(8);
      final EdgeType edgeType = EdgeType.fromCode(edgeTypeCode);
      if (edgeType == null) {
        throw new FormatException("Unknown multi edge boundary edge type: " + edgeTypeCode);
      }
      switch (edgeType) {
        case Line: {
          Point2 start = reader.readRawPoint2D();
          Point2 end = reader.readRawPoint2D();
          path.getEdges().add(new LineEntity(start, end));
          break;
        }
        case CircularArc: {
          Point2 center = reader.readRawPoint2D();
          double radius = reader.readBitDouble();
          Angle startAngle = Angle.ofRadians(reader.readBitDouble());
          Angle endAngle = Angle.ofRadians(reader.readBitDouble());
          boolean counterClockwise = reader.readBool();
          path.getEdges().add(new CircularArcEdge(center, radius, startAngle, endAngle, counterClockwise));
        } break;
        case EllipticalArc: {
          Point2 center = reader.readRawPoint2D();
          Vector2 majorAxisEndPoint = reader.readRawVector2D();
          double axisRatio = reader.readBitDouble();
          Angle startAngle = Angle.ofRadians(reader.readBitDouble());
          Angle endAngle = Angle.ofRadians(reader.readBitDouble());
          boolean counterClockwise = reader.readBool();
          path.getEdges().add(new EllipticalArcEntity(
              center, majorAxisEndPoint, axisRatio, startAngle, endAngle, counterClockwise)
          );
        } break;
        case Spline: {
          int degree = reader.readBitLong();
          boolean rational = reader.readBool();
          boolean closed = reader.readBool();
          int numKnots = reader.readBitLong();
          int numControlPts = reader.readBitLong();
          final List<Double> knotList = new ArrayList<>();
          for (int k = 0; k < numKnots; k++) {
            knotList.add(reader.readBitDouble());
          }
          double[] knots = knotList.stream().mapToDouble(Double::doubleValue).toArray();
          Collection<HomogeneousPoint2> controlPts = new ArrayList<>();
          for (int c = 0; c < numControlPts; c++) {
            final Point2 pt = reader.readRawPoint2D();
            // Non-rational splines get weight 1 without reading a double. A weight other than 1
            // premultiplies the coordinates: (2, 3) with weight 0.5 becomes (1, 1.5, 0.5).
            final double weight = rational ? reader.readBitDouble() : 1;
            controlPts.add((weight == 1.0) ? new HomogeneousPoint2Impl(pt) : new HomogeneousPoint2Impl(pt.getX() * weight, pt.getY() * weight, weight));
          }
          BoundaryPath fitData = null;
          // Fit data exists only from R2010, and only with a positive count. The fit points are
          // then followed by start and end tangents.
          if (reader.isR2010AndNewer()) {
            final int numberFitData = reader.readBitLong();
            if (numberFitData > 0) {
              final Collection<Point2> fitCoords = new ArrayList<>();
              for (int f = 0; f < numberFitData; f++) {
                fitCoords.add(reader.readRawPoint2D());
              }
              Vector2 startTangent = reader.readRawVector2D();
              Vector2 endTangent = reader.readRawVector2D();
              fitData = new BoundaryPath(fitCoords, startTangent, endTangent);
            }
          }
          path.getEdges().add(new SplineEdge(
              degree, rational, closed, knots, controlPts, fitData)
          );
        } break;
      }
    }
    return path;
  }

  /**
   * A pattern line is an angle in radians, a base point, an offset vector, and a short count
   * followed by that many dash lengths.
   */
  static PlotWindow readPatternLine(DwgReader reader) {
    Angle angle = Angle.ofRadians(reader.readBitDouble());
    Point2 point = reader.readBitPoint2D();
    Vector2 offset = reader.readBitVector2D();
    short numDash = reader.readBitShort();
    final double[] dashLen = new double[numDash];
    for (int j = 0; j < numDash; j++) {
      dashLen[j] = reader.readBitDouble();
    }
    return new PlotWindow(angle, point, offset, DoubleSeq.of(dashLen));
  }

  @Override
  public String getObjectName() {
    return "HATCH";
  }

  @Override
  public Integer getClassNumber() {
    return 78;
  }

  @Override
  public String getClassName() {
    return "AcDbHatch";
  }

}
