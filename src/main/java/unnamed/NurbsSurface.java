package unnamed;

import de.torrino.geom.ClosedRange;
import de.torrino.geom.Extent;
import de.torrino.geom.ValueRange;
import de.torrino.geom.SteppedRange;
import java.util.Arrays;

/**
 * Class {@code NurbsSurface} represents non-rational or rational 2D B-spline curves (ACIS names them &lsquo;surface&rsquo;).
 */
public class NurbsSurface extends CurveData {
  /**
   * Null means no spline data follows. nurbsData then stays null, getCurve returns null and
   * getParamRange returns NAN_EXTENT.
   */
  private SplineForm nullState = SplineForm.Null;
  private SurfaceClosure openness = SurfaceClosure.Open;
  private SurfaceCurve<?,?,?,Point2,Vector2> nurbsData;

  @Override
  public String getTypeName(int version) {
    return "";
  }

  /**
   * Reads the fields of this data item.
   * @param in the input source
   * @throws de.torrino.acis.AcisException if the input data cannot be read properly
   */
  @Override
  public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    nullState = in.readEnum(SplineForm.class, SplineForm::fromLabel);
    if (nullState == SplineForm.Null) {
      return;
    }
    int degree = in.readInt();
    openness = in.readEnum(SurfaceClosure.class, SurfaceClosure::fromLabel);
    int knotVectorLength = in.readInt();
    if (degree < 0 || knotVectorLength < 0) {
      throw invalidKnotData();
    }
    // This is computed as a long so the product cannot overflow int. It is the total knot count
    // enforced at the multiplicity check. Example: 3 distinct knots at degree 2 allow 3*2+2 = 8
    // knots.
    final long maxKnotCount = (long) knotVectorLength * degree + 2;
    // The initial size is capped at 64 so a large declared count allocates nothing before the
    // knots are actually read. The list grows on demand.
    double[] knotList = new double[(int) Math.min(maxKnotCount, 64)];
    int actualLength = 0;
    for (int i=0; i<knotVectorLength; ++i) {
      double knot = in.readDouble();
      int multiplicity = in.readInt();
      // first and last knot are stored with one multiplicity less
      if (i == 0 || i == knotVectorLength -1) {
        ++multiplicity;
      }
      // Rejects negative multiplicities and any that would push the total past maxKnotCount.
      if (multiplicity < 0 || multiplicity > maxKnotCount - actualLength) {
        throw invalidKnotData();
      }
      final long needed = (long) actualLength + multiplicity;
      if (needed > knotList.length) {
        if (needed > Integer.MAX_VALUE - 8) {
          throw invalidKnotData();
        }
        // Grows to at least the needed size, usually by doubling, but never past maxKnotCount or
        // Integer.MAX_VALUE - 8. Example: length 64, needed 70, max 200 gives 128.
        knotList = Arrays.copyOf(knotList,
                                 (int) Math.min(Math.min(Math.max(needed, 2L * knotList.length), maxKnotCount),
                                                Integer.MAX_VALUE - 8));
      }
      while (multiplicity-- > 0) {
        knotList[actualLength++] = knot;
      }
    }
    // Trimmed so that knotList.length equals actualLength, which the domain indices below rely on.
    if (actualLength < knotList.length) {
      knotList = Arrays.copyOf(knotList, actualLength);
    }
    // Only a non-open closure gets a domain. At degree 3 with 10 knots, the domain runs from
    // knots[3] to knots[6].
    if (openness != SurfaceClosure.Open && actualLength <= degree) {
      throw invalidKnotData();
    }
    ClosedRange domain = openness != SurfaceClosure.Open ? new ClosedRange(knotList[degree], knotList[knotList.length - degree - 1]) : null;
    Boundary context = new Boundary(degree, domain, knotList);
    // Example: 10 knots at degree 3 give 6 control points.
    int controlPointCount = actualLength - degree - 1;
    if (nullState == SplineForm.Rational) {
      java.util.List<HomogeneousPoint2> controlPoints = new java.util.ArrayList<>();
      for (int i = 0; i < controlPointCount; ++i) {
        double x = in.readDouble();
        double y = in.readDouble();
        double w = in.readDouble();
        controlPoints.add(HomogeneousPoint2.of(x, y, w));
      }
      nurbsData = new SurfaceCurve<>(context, new PointCurve<>(Dimension.RATIONAL_2D, controlPoints));
    } else {
      java.util.List<Point2> controlPoints = new java.util.ArrayList<>();
      // The array is only used for its length.
      Point3[] points = new Point3[controlPointCount];
      for (int i = 0; i < points.length; ++i) {
        double x = in.readDouble();
        double y = in.readDouble();
        controlPoints.add(new Point2Impl(x, y));
      }
      nurbsData = new SurfaceCurve<>(context, new PointCurve<>(Dimension.NONRATIONAL_2D, controlPoints));
    }
    super.readFields(in);
  }

  /**
   * Writes the fields of this data item.
   * @param out the output target
   * @throws de.torrino.acis.AcisException if the data cannot be written properly
   */
  @Override
  public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    out.writeEnum(nullState);
    if (nullState == SplineForm.Null) {
      return;
    }
    out.writeInt(nurbsData.getDegree());
    out.writeEnum(openness);
    double[] uKnotList = nurbsData.getKnots().knots.clone();
    // Sized two less because the outermost knots are dropped. This needs at least 3 knots.
    int[] knotMultiplicities = new int[uKnotList.length -2];
    double[] knots = new double[knotMultiplicities.length];
    double lastKnot;
    int m = 0;
    // the outermost knots are skipped, they are added again when reading
    knotMultiplicities[m] = 1;
    // Starting at index 1 and stopping before the last index lowers the first and last
    // multiplicity by one, which read adds back. Example: 0,0,0,1,1,1 is written as 0 x2 and 1 x2.
    knots[m] = lastKnot = uKnotList[1];
    for (int i = 2; i < uKnotList.length - 1; ++i) {
      // Knots are merged only when exactly equal.
      if (uKnotList[i] == lastKnot) {
        ++knotMultiplicities[m];
      } else {
        lastKnot = uKnotList[i];
        knotMultiplicities[++m] = 1;
        knots[m] = lastKnot;
      }
    }
    int numKnots = m + 1;
    out.writeInt(numKnots);
    out.newLine();
    for (int i = 0; i < numKnots; ++i) {
      out.writeDouble(knots[i]);
      out.writeInt(knotMultiplicities[i]);
    }
    out.newLine();
    SplineCurve curve = nurbsData.getControlPoints();
    if (nullState == SplineForm.Rational) {
      for (ControlPoint cp : (SplineCurve<ControlPoint, ?, ?, ?, ?>) curve) {
        double w = cp.get(Axis.W);
        // X and Y are divided by the weight before writing, while w itself is written unchanged.
        out.writeDouble(cp.get(Axis.X) / w);
        out.writeDouble(cp.get(Axis.Y) / w);
        out.writeDouble(w);
      }
    } else {
      for (ControlPoint cp : (SplineCurve<ControlPoint, ?, ?, ?, ?>) curve) {
        out.writeDouble(cp.get(Axis.X));
        out.writeDouble(cp.get(Axis.Y));
        out.newLine();
      }
    }
    out.newLine();
    super.writeFields(out);
  }

  @Override
  public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(ValueRange domain, boolean reversed) {
    // Always null for this type. Use getCurve instead.
    return null;
  }

  private static de.torrino.acis.AcisFormatException invalidKnotData() {
    return new de.torrino.acis.AcisFormatException(de.torrino.acis.AcisMessage.UnsupportedSurfacePrimitive, "spline");
  }

  /**
   * Returns a b-spline curve object of the portion of this curve specified by the given parameter range.
   * @param domain the range specifying the start and end parameters
   * @param reversed set to true if the curve direction is to be reversed
   * @return the restricted b-spline curve, or {@code null} if there is no curve data
   */
  public Spline<?, ?, ?, Point2, Vector2> getCurve(ValueRange domain, boolean reversed) {
    if (nurbsData == null) {
      return null;
    }
    Spline ct = nurbsData.trimToRange(domain);
    return reversed ? ct.toNurbs().reverse() : ct;
  }

  @Override
  public Extent getParamRange() {
    if (nurbsData == null) {
      return Extent.NAN_EXTENT;
    }
    Boundary ctx = nurbsData.getKnots();
    // The domain is included only when the context has one, meaning a non-open closure at read
    // time.
    return ctx.isPeriodic() ? new SteppedRange(ctx.getDomain(), ctx.getPeriod().getLength()) : new SteppedRange(ctx.getDomain());
  }
}
