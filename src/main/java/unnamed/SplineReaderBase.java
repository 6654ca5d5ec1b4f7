/*
 * Decodes spline data into any Spline subtype: a scenario value picks between a control-point
 * layout and a fit-point layout, flags are gathered along the way and stored before the point
 * arrays, then knots, control points and fit points are read with each count checked against the
 * bits left. When no control points were read, they are derived from the fit points.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.KnotParameterization;
import de.torrino.ac.database.Spline;
import de.torrino.ac.database.SplineFlag;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.FlagSet;

abstract class SplineReaderBase<T extends Spline> extends AbstractObjectReader<T> {

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, T spline) {

    // Always consumed, but from R2013 on it is replaced by a scenario derived from the knot
    // parameterization.
    int scenario = reader.readBitLong();
    FlagSet<SplineFlag> flags = SplineFlag.registry;
    if (reader.isR2013AndNewer()) {
      int flagsValue = reader.readBitLong();
      // Mask 0x9 sets UseKnotParameter when either bit 0x1 or bit 0x8 is present, e.g. a value of
      // 8 or 9.
      if ((flagsValue & 0x9) != 0)
        flags = flags.with(SplineFlag.UseKnotParameter);
      if ((flagsValue & 0x2) != 0)
        flags = flags.with(SplineFlag.ControlFrameShow);
      if ((flagsValue & 0x4) != 0)
        flags = flags.with(SplineFlag.Closed);
      KnotParameterization param = KnotParameterization.fromCode(reader.readBitLong());
      spline.setKnotParameterization(param);
      // Custom parameterization selects the control-point layout (1); any other value selects the
      // fit-point layout (2).
      scenario = param == KnotParameterization.Custom ? 1 : 2;
    }

    spline.setDegree((short) reader.readBitLong());

    int knots = 0;
    int ctrlPts = 0;
    int fitPts = 0;
    boolean hasW = false;
    switch (scenario) {
      case 1:
        if (reader.readBool())
          flags = flags.with(SplineFlag.Rational);
        if (reader.readBool())
          flags = flags.with(SplineFlag.Closed);
        if (reader.readBool())
          flags = flags.with(SplineFlag.Periodic);
        spline.setKnotTolerance(reader.readBitDouble());
        spline.setControlPointTolerance(reader.readBitDouble());
        knots = reader.readBitLong();
        ctrlPts = reader.readBitLong();
        hasW = reader.readBool();
        break;
      case 2:
        spline.setFitPointTolerance(reader.readBitDouble());
        spline.setStartTangent(reader.readBitVector3D());
        spline.setEndTangent(reader.readBitVector3D());
        fitPts = reader.readBitLong();
        break;
      default:
        throw new DrawingException("Unknown SPLINE scenario: " + scenario);
    }
    // Flags must be stored before the control-point loop, which reads Rational back from the
    // spline.
    spline.setFlags(flags);

    if (knots > 0) {
      checkCount(reader, view, knots, "knot");
      double[] array = new double[knots];
      for (int i = 0; i < knots; i++)
        array[i] = reader.readBitDouble();
      spline.setKnots(array);
    }
    if (ctrlPts > 0) {
      checkCount(reader, view, ctrlPts, "control point");
      boolean rational = spline.getFlags().contains(SplineFlag.Rational);
      HomogeneousPoint[] array = new HomogeneousPoint[ctrlPts];
      for (int i = 0; i < ctrlPts; i++) {
        Point3 unscaled = reader.readBitPoint3D();
        // The weight is read whenever present so the stream stays aligned, but it is kept only for
        // rational splines and only when it differs from 1.
        if (hasW) {
          double w = reader.readBitDouble();
          if (rational && w != 1d) {
            array[i] = HomogeneousPoint.of(unscaled, w);
            continue;
          }
        }
        array[i] = HomogeneousPoint.of(unscaled, 1);
      }
      spline.setControlPoints(array);
      spline.updatePlanarFlag();
    }
    if (fitPts > 0) {
      checkCount(reader, view, fitPts, "fit point");
      Point3[] array = new Point3[fitPts];
      for (int i = 0; i < fitPts; i++)
        array[i] = reader.readBitPoint3D();
      spline.setFitPoints(array);
    }

    // Covers the fit-point layout and a control-point layout with a count of zero.
    if (ctrlPts == 0) {
      spline.fitPointsToControlPoints();
    }
  }

  // Each element occupies at least one bit of the remaining object data
  private static void checkCount(DwgReader reader, ObjectRecordView view, int count, String what) {
    // Bits left before the string stream; e.g. with 40 bits left a count of 41 throws while 40
    // passes.
    long remaining = view.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits();
    if (count > remaining)
      throw new DrawingException("Invalid SPLINE " + what + " count: " + count);
  }
}
