/*
 * Holds a spline as degree, knot sequence, weighted control points, optional fit points and end
 * tangents. These are filled group code by group code through readDouble and readShort, and write
 * emits the same codes again. Control points are stored premultiplied by their weight, so reading
 * multiplies and writing divides. After reading, readContents derives control points from fit
 * points when none arrived and may set the planar flag. toNurbsCurve turns knots and control
 * points into a curve, extending them for closed or periodic splines, and sampling, polyline
 * building and drawing use it or fall back to the fit points; most setters report changes as
 * AC.SPLINE property-change events.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.KnotStrategy;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Epsilon;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.PrimitiveIterator;

import unnamed.Basis;
import unnamed.Boundary;
import unnamed.Countable;
import unnamed.Dimension;
import unnamed.DoubleSeq;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.HomogeneousPoint;
import unnamed.Interval;
import unnamed.MutablePoint;
import unnamed.NurbsCurve;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.PointCurve;
import unnamed.PolyCurve;
import unnamed.ReadContext;
import unnamed.SurfaceCurve;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

/**
 * Base class for spline entities.
 */
public abstract class Spline<T extends Spline<T>> extends EntityBase<T> {
  private static final MutablePoint[] NO_MUTABLE_POINT_ARRAY = new MutablePoint[0];
  private static final Point3[] NO_FIT_POINT_ARRAY = new Point3[0];

  /**
   * The precision for spline rendering, configurable via setting {@code ac.spline.precision}.
   */
  public static final double precision = SystemSettings.getDouble("ac.spline.precision", 0.01d);
  /**
   * Relative tolerance built from precision, passed as the position tolerance when
   * getFitPointsOrControlPoints samples the curve.
   */
  public static final Epsilon precisionVector = Epsilon.relative(precision);
  /**
   * The parameter fraction used when sampling the spline, derived from the
   * number of segments configured via setting {@code ac.spline.segments}.
   */
  public static final double segmentFraction = 1d/SystemSettings.getInt("ac.spline.segments", 20);
  /**
   * With the default of 20 segments, segmentFraction is 1/20 = 0.05; this relative tolerance built
   * from it is the parameter tolerance used when sampling.
   */
  public static final Epsilon segmentFractionVector = Epsilon.relative(segmentFraction);

  /**
   * Starts as the empty set. This class only replaces the set through with, without and fromBits
   * and never alters it in place, which lets copyFrom share the reference.
   */
  private FlagSet<SplineFlag> flags = SplineFlag.registry;         // bit coded flags
  private short degree = 3;                       // degree of the spline
  private double knotTolerance = 0.0000001;       // knot tolerance
  private double controlPointTolerance = 0.0000001; // control point tolerance
  private double fitPointTolerance = 0.0000000001;  // fit point tolerance
  private Basis startTangent;                     // start tangent
  private Basis endTangent;                       // end tangent
  /**
   * Each group code 40 assigns the result of append back to this field, so the sequence object
   * itself is not changed and can be shared.
   */
  private DoubleSeq knots = DoubleSeq.empty(); // knot sequence
  /**
   * Once group 41 has been read for a point, its x, y and z are premultiplied by the weight w;
   * write divides them back out.
   */
  private List<Interval> controlPoints = new ArrayList<Interval>();  // control points, weighted if rational
  /**
   * Null means there are no fit points at all, which is distinct from an empty list;
   * getFitPointCount reports 0 for null. readDouble creates a LinkedList on the first code 11
   * unless code 74 already created an ArrayList.
   */
  private List<Point3> fitPoints;                  // fit points

  /**
   * Knot parameterization used when interpolating the fit points.
   */
  private KnotParameterization knotParameterization = KnotParameterization.Chord;

  public Spline(Document document) {
    super(document);
  }

  /**
   * Copies every field from another spline. Control points get new Interval objects and fit points
   * are copied one by one, so later edits do not reach the source; knots and flags are shared by
   * reference.
   */
  @Override
  protected void copyFrom(DbEntity<?> from, CloneSession session) {
    super.copyFrom(from, session);

    @SuppressWarnings("unchecked")
    final Spline<T> that = (Spline<T>)from;

    flags = that.flags;
    degree = that.degree;
    knotTolerance = that.knotTolerance;
    controlPointTolerance = that.controlPointTolerance;
    fitPointTolerance = that.fitPointTolerance;
    startTangent = copyVector3(that.startTangent);
    endTangent = copyVector3(that.endTangent);
    knots = that.knots;     // immutable
    controlPoints = new ArrayList<Interval>(that.controlPoints.size());
    for (Interval point : that.controlPoints) {
      controlPoints.add(new Interval(point));
    }
    // Null stays null, so a copy of a spline without fit points has none either.
    fitPoints = that.fitPoints == null ? null : EmptyIterators.mapAll(new ArrayList<>(that.fitPoints.size()), that.fitPoints, Point3::copy);
    knotParameterization = that.knotParameterization;
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return false;
  }

  /**
   * Codes 10/20/30 build control points, 11/21/31 fit points, 12/22/32 the start tangent, 13/23/33
   * the end tangent, 40 knots, 41 weights and 42 to 44 tolerances; anything else goes to the
   * superclass. The Y, Z and weight codes modify the last point read, so they must arrive after
   * that point's X code.
   */
  @Override
  public boolean readDouble(short type, double value, ReadContext reader) {
    switch (type) {
      case 10: {
        // X coordinate starts a new control point
        controlPoints.add(new Interval(value, 0.0, 0.0));
        return true;
      }

      case 11: {
        // X coordinate starts a new fit point
        if (fitPoints == null) {
          fitPoints = new LinkedList<Point3>();
        }
        fitPoints.add(new Point3DImpl(value, 0.0, 0.0));
        return true;
      }

      case 12:
      case 22:
      case 32: {
        // The tangent is created on its first component. A spline without these codes therefore
        // keeps a null tangent, which write and fitPointsToControlPoints treat as absent.
        if (startTangent == null) {
          startTangent = new Basis();
        }
        startTangent.setComponent(AxisOffsets.axisOf(type), value);
        return true;
      }

      case 13:
      case 23:
      case 33: {
        if (endTangent == null) {
          endTangent = new Basis();
        }
        endTangent.setComponent(AxisOffsets.axisOf(type), value);
        return true;
      }

      case 20:
        // we set the Y coordinate of the last control point
        if (!controlPoints.isEmpty()) {
          controlPoints.get(controlPoints.size() - 1).y = value;
          return true;
        } else {
          // Without a preceding code 10 there is no point to update, so the value is reported as
          // unprocessed and is not passed to the superclass.
          return false;
        }
      case 21:
      case 31:
        if (fitPoints != null && !fitPoints.isEmpty()) {
          int index = fitPoints.size() - 1;
          // The last fit point is replaced by the point returned with this code's coordinate
          // applied, not changed in place.
          fitPoints.set(index, AxisOffsets.applyOffset(fitPoints.get(index), type, value));
          return true;
        } else {
          return false;
        }

      case 30:
        // we set the Z coordinate of the last control point
        if (!controlPoints.isEmpty()) {
          controlPoints.get(controlPoints.size() - 1).z = value;
          return true;
        } else {
          return false;
        }

      case 40:
        // Knots accumulate in read order; the count from code 72 is not used to check them.
        knots = knots.append(value);
        return true;

      case 41:
        if (!controlPoints.isEmpty()) {
          final Interval point = controlPoints.get(controlPoints.size() - 1);
          // coordinates are stored premultiplied by the weight
          if (value != 1.0) {
            if (value != 0.0) {
              point.x *= value;
              point.y *= value;
              point.z *= value;
            }
            point.w = value;
          }
          return true;
        } else {
          return false;
        }

      case 42: knotTolerance = value; return true;
      case 43: controlPointTolerance = value; return true;
      case 44: fitPointTolerance = value; return true;
    }

    return super.readDouble(type, value, reader);
  }

  /**
   * Reads a short type of data.
   *
   * @param type  type
   * @param value the short value
   * @param reader  the reading model
   *
   * @return {@code true} if the data has been processed
   */
  @Override
  public boolean readShort(short type, short value, ReadContext reader) {
    switch (type) {
      case 70: {
        // From R2010 on, the knot parameterization code is packed into the flag word. The bits
        // under mask 0x170 are shifted down by five and then cleared, so they never reach the
        // SplineFlag set. Example: code 2, written as 2 << 5 = 0x40, reads back as (0x40 & 0x170)
        // >> 5 = 2.
        if (reader.isAtLeast(DocumentVersion.R2010)) {
          knotParameterization = KnotParameterization.fromCode((value & 0x170) >> 5);
          value &= ~0x170;
        }
        flags = SplineFlag.fromBits(value);
        return true;
      }

      case 71: degree = value; return true;

      case 72: {
        // Number of knots
        if (knots.isEmpty()) knots = DoubleSeq.empty();
        return true;
      }

      case 73: {
        // Number of control points
        if (controlPoints.isEmpty()) {
          // Only the capacity is taken from the count, and only while no control point has been
          // read, so points already read are never dropped.
          controlPoints = new ArrayList<>(value);
        }
        return true;
      }

      case 74: {
        // Number of fit points
        if (fitPoints == null && value > 0) {
          // An ArrayList sized from the count is created only if no fit point list exists yet and
          // the count is positive; a count of 0 keeps fitPoints null.
          fitPoints = new ArrayList<>(value);
        }
        return true;
      }
    }

    return super.readShort(type, value, reader);
  }

  public int getKnotCount() {
    return knots.size();
  }

  public int getControlPointCount() {
    return controlPoints.size();
  }

  public int getFitPointCount() {
    return fitPoints == null ? 0 : fitPoints.size();
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSpline";
  }

  public FlagSet<SplineFlag> getFlags() {
    return flags;
  }

  /**
   * Compares by equals, so assigning an equal set fires nothing; a null argument throws
   * NullPointerException at the equals call.
   */
  public void setFlags(final FlagSet<SplineFlag> flags) {
    if (!flags.equals(this.flags)) {
      final FlagSet<SplineFlag> old = this.flags;
      this.flags = flags;
      firePropertyChange("AC.SPLINE.flags", old, flags);
    }
  }

  /**
   * Assigns without any property-change event, unlike the other setters here. The value is used by
   * the next fitPointsToControlPoints or write.
   */
  public void setKnotParameterization(KnotParameterization knotParameterization) {
    this.knotParameterization = knotParameterization;
  }

  public void setDegree(final short degree) {
    if (degree != this.degree) {
      final short oldDegree = this.degree;
      this.degree = degree;
      firePropertyChange("AC.SPLINE.degree", oldDegree, degree);
    }
  }
  public void setKnotTolerance(final double tolerance) {
    if (tolerance != this.knotTolerance) {
      final double oldTolerance = this.knotTolerance;
      this.knotTolerance = tolerance;
      firePropertyChange("AC.SPLINE.knotTolerance", oldTolerance, tolerance);
    }
  }
  public void setControlPointTolerance(final double tolerance) {
    if (tolerance != this.controlPointTolerance) {
      final double oldTolerance = this.controlPointTolerance;
      this.controlPointTolerance = tolerance;
      firePropertyChange("AC.SPLINE.controlPointTolerance", oldTolerance, tolerance);
    }
  }
  public void setFitPointTolerance(final double tolerance) {
    if (tolerance != this.fitPointTolerance) {
      final double oldTolerance = this.fitPointTolerance;
      this.fitPointTolerance = tolerance;
      firePropertyChange("AC.SPLINE.fitPointTolerance", oldTolerance, tolerance);
    }
  }

  /**
   * Always stores a new Basis, but fires an event only when its coordinates differ from the
   * previous tangent.
   */
  public void setStartTangentXYZ(double x, double y, double z) {
    final Basis old = startTangent;
    startTangent = new Basis(x, y, z);
    if (!TransformFactory.coordinatesEqual(old, startTangent)) {
      firePropertyChange("AC.SPLINE.startTangent", old, startTangent);
    }
  }

  /**
   * A null or zero vector clears the tangent, firing an event only if one was set; any other
   * vector goes through setStartTangentXYZ. Through this method a stored tangent is therefore
   * never the zero vector.
   */
  public void setStartTangent(final Vector3 tangent) {
    if (tangent != null && !TransformFactory.coordinatesEqual(tangent, Vector3.ZERO)) {
      setStartTangentXYZ(tangent.getX(), tangent.getY(), tangent.getZ());
    } else if (startTangent != null) {
      final Basis old = startTangent;
      startTangent = null;
      firePropertyChange("AC.SPLINE.startTangent", old, null);
    }
  }

  public void setEndTangentXYZ(double x, double y, double z) {
    final Basis old = endTangent;
    endTangent = new Basis(x, y, z);
    if (!TransformFactory.coordinatesEqual(old, endTangent)) {
      firePropertyChange("AC.SPLINE.endTangent", old, endTangent);
    }
  }

  /**
   * Same rules as setStartTangent, applied to the end tangent.
   */
  public void setEndTangent(final Vector3 tangent) {
    if (tangent != null && !TransformFactory.coordinatesEqual(tangent, Vector3.ZERO)) {
      setEndTangentXYZ(tangent.getX(), tangent.getY(), tangent.getZ());
    } else if (endTangent != null) {
      final Basis old = endTangent;
      endTangent = null;
      firePropertyChange("AC.SPLINE.endTangent", old, null);
    }
  }

  /**
   * Runs the change and, only when listeners exist, fires AC.SPLINE.knots with the previous
   * sequence. Holding the old reference is enough because the sequence is replaced, not altered.
   * The event fires even if the new knots equal the old ones.
   */
  private void changeKnots(final Runnable changer) {
    if (getNotifier().hasListeners("AC.SPLINE.knots")) {
      final DoubleSeq old = knots;
      changer.run();
      firePropertyChange("AC.SPLINE.knots", old, knots);
    } else {
      changer.run();
    }
  }

  /**
   * Replaces the whole sequence without checking it against degree or control point count;
   * toNurbsCurve performs that check later.
   */
  public void setKnots(final double... knots) {
    changeKnots(() -> {
      Spline.this.knots = DoubleSeq.of(knots);
    });
  }

  /**
   * Read-only view over the live list, so it shows points read or refilled in place.
   * setControlPoints installs a new list, though, and leaves earlier views on the old one.
   */
  public List<HomogeneousPoint> getControlPoints() {
    return Collections.unmodifiableList(controlPoints);
  }

  /**
   * When listeners exist, snapshots the points into a new list before the change, then fires with
   * that snapshot and a view of the new list.
   */
  private void changeControlPoints(final Runnable changer) {
    if (getNotifier().hasListeners("AC.SPLINE.controlPoints")) {
      final ArrayList<HomogeneousPoint> old = new ArrayList<>(getControlPoints());
      changer.run();
      firePropertyChange("AC.SPLINE.controlPoints", old, getControlPoints());
    } else {
      changer.run();
    }
  }

  /**
   * Each point is copied into a fresh Interval, so the caller's objects are not stored.
   */
  public void setControlPoints(final HomogeneousPoint... controlPoints) {
    changeControlPoints(() -> {
      Spline.this.controlPoints = new ArrayList<Interval>(controlPoints.length);
      for (HomogeneousPoint point : controlPoints) {
        Spline.this.controlPoints.add(new Interval(point));
      }
    });
  }

  public boolean isClosed() {
    return flags.contains(SplineFlag.Closed);
  }

  /**
   * Same as toNurbsCurve(Transform) with the identity transform.
   */
  public PolyCurve<?, ?, ?, Point3, Vector3> toNurbsCurve() {
    return toNurbsCurve(Transform.IDENTITY);
  }

  /**
   * Builds the curve from the stored knots and control points after applying the transform.
   * Non-rational splines convert each point to Cartesian first, while rational ones transform the
   * homogeneous point. Returns null, after logging an error, when the knots and control points do
   * not fit together for this degree.
   */
  public PolyCurve<?, ?, ?, Point3, Vector3> toNurbsCurve(Transform transform) {
    DoubleSeq knotValues = this.knots;
    // Without the Rational flag, toCartesian drops the weights and the curve is built as
    // non-rational 3D.
    if (!flags.contains(SplineFlag.Rational)) {
      List points = new ArrayList<>(controlPoints.size() + degree);
      for (Interval point : this.controlPoints) {
        // convert them immediately
        points.add(transform.apply(point.toCartesian()));
      }
      // Closing applies only when the knot count is exactly one more than the control point count
      // and at least the degree. The loop reads the already extended sequence, so later knots
      // repeat earlier appended spans. Example: degree 3, knots 0..4 and four points give appended
      // knots 5, 6, 7, 8, 9, 10, which is 11 knots. The first three points are repeated to make 7
      // points, and 11 = 7 + 3 + 1.
      if (this.getFlags().containsAny(new SplineFlag[] { SplineFlag.Periodic, SplineFlag.Closed }) &&
          knots.size() >= degree && knots.size() == controlPoints.size() + 1) {
        // extend knots and control points to close the curve
        final double first = knots.valueAt(0);
        final double last = knots.valueAtWrapped(-1);
        for (int i=1; i<=2*degree; ++i) {
          knotValues = knotValues.append(last + knotValues.valueAt(i) - first);
        }
        for (int i=0; i<degree; ++i) {
          points.add(points.get(i));  // repeat the first control points
        }
      }
      // An IllegalArgumentException from building the boundary or curve is logged here and ends in
      // the general error and null below.
      try {
        Boundary b = new Boundary(degree, knotValues);
        PointCurve c = new PointCurve<>(Dimension.NONRATIONAL_3D, points);
        if (b.fits(c)) {
          return new SurfaceCurve<>(b, c);
        }
      } catch (IllegalArgumentException e) {
        // reported below
        Debug.error(e);
      }
    } else {
      // The rational branch keeps the weighted points and catches no exception, so an
      // IllegalArgumentException here reaches the caller.
      List<Interval> points = new ArrayList<>(controlPoints.size() + degree);
      for (Interval point : this.controlPoints) {
        // convert them immediately
        points.add(transform.transformControlPoint(point));
      }
      // Same closing rule and knot extension as in the non-rational branch.
      if (this.getFlags().containsAny(new SplineFlag[] { SplineFlag.Periodic, SplineFlag.Closed }) &&
          knots.size() >= degree && knots.size() == controlPoints.size() + 1) {
        // extend knots and control points to close the curve
        final double first = knots.valueAt(0);
        final double last = knots.valueAtWrapped(-1);
        for (int i=1; i<=2*degree; ++i) {
          knotValues = knotValues.append(last + knotValues.valueAt(i) - first);
        }
        for (int i=0; i<degree; ++i) {
          points.add(points.get(i));  // repeat the first control points
        }
      }
      Boundary b = new Boundary(degree, knotValues);
      PointCurve c = new PointCurve<>(Dimension.RATIONAL_3D, points);
      if (b.fits(c)) {
        return new SurfaceCurve<>(b, c);
      }
    }
    Debug.error("Spline has invalid combination of knots and control points: %0!", this);
    return null;
  }

  /**
   * Null clears the fit points and does nothing if none were set. Otherwise the array's Point3
   * references are stored in a new ArrayList without copying the points. The old list is snapshot
   * only when listeners exist, and the event fires on every non-null call even if the points are
   * the same.
   */
  public void setFitPoints(Point3... fitPoints) {
    final boolean hasListeners = getNotifier().hasListeners("AC.SPLINE.fitPoints");
    List<Point3> old = hasListeners ?
        (this.fitPoints == null ? null : new ArrayList<>(this.fitPoints)) :
        null;
    if (fitPoints == null) {
      if (this.fitPoints == null) return;
      this.fitPoints = null;
    } else {
      this.fitPoints = new ArrayList<>(fitPoints.length);
      this.fitPoints.addAll(Arrays.asList(fitPoints));
    }
    if (hasListeners) {
      firePropertyChange("AC.SPLINE.fitPoints", old, this.fitPoints == null ? null : Collections.unmodifiableList(this.fitPoints));
    }
  }

  /**
   * Get a curve approximation along the spline.
   *
   * @param positionTolerance   the precision of the approximation
   * @param parameterTolerance  the precision of parameter values
   *
   * @return a list of points lying on the spline, or an empty list if the spline is invalid
   */
  public List<Point3> sampleFitPoints(final Epsilon positionTolerance, final Epsilon parameterTolerance) {
    // Returns an empty list rather than null when toNurbsCurve fails.
    final PolyCurve<?, ?, ?, Point3, Vector3> nurbs = toNurbsCurve();
    return nurbs != null ?
        nurbs.sampleVectors(positionTolerance, parameterTolerance).asList() :
        Collections.emptyList();
  }

  @Override
  public void write(final DxfWriter writer) {
    // Nothing is written unless the drawing context is writable.
    if (getDrawingContext().isWritable()) {
      writeWithHeader(writer, true);
      if (flags.contains(SplineFlag.Planar)) {
        // The extrusion group 210 is written only for planar splines.
        writer.write(210, getExtrusion());
      }
      // Bits under 0x170 are cleared first, so flag bits in that range cannot mix with the
      // parameterization code shifted in below.
      final int baseFlags = flags.toMask().toInt() & ~0x170;
      final int encodedFlags;
      if (writer.getVersion().isAtLeast(DocumentVersion.R2010)) {
        encodedFlags = baseFlags | knotParameterization.getCode() << 5;
      } else {
        // Before R2010 only bits under 0x1f survive, so the ControlFrameShow and UseKnotParameter
        // bits (9 and 10) are dropped and no parameterization code is written.
        encodedFlags = baseFlags & 0x1f;
      }
      writer.write(70, encodedFlags);
      writer.write(71, degree);
      // The counts come from the current sizes of the lists written below.
      writer.write(72, getKnotCount());
      writer.write(73, getControlPointCount());
      writer.write(74, getFitPointCount());
      writer.write(42, knotTolerance);
      writer.write(43, controlPointTolerance);
      writer.write(44, fitPointTolerance, 1e-10);
      writer.write(12, startTangent, null);
      writer.write(13, endTangent, null);
      for (PrimitiveIterator.OfDouble i = knots.doubleIterator(); i.hasNext();) {
        writer.write(40, i.nextDouble());
      }
      final boolean rational = flags.contains(SplineFlag.Rational);
      for (final Interval point : controlPoints) {
        if (rational) {
          // Dividing by w restores the coordinates as they were read. A point with weight 0 is
          // written with group 41 only, without 10/20/30.
          if (point.w != 0.0) {
            writer.write(10, point.x / point.w);
            writer.write(20, point.y / point.w);
            writer.write(30, point.z / point.w);
          }
          writer.write(41, point.w);
        } else {
          // Non-rational splines write the stored coordinates as they are and ignore w.
          writer.write(10, point.x);
          writer.write(20, point.y);
          writer.write(30, point.z);
        }
      }
      if (fitPoints != null) {
        for (final Point3 fitVertex : fitPoints) {
          writer.write(11, fitVertex);
        }
      }
    }
  }

  @Override
  public void draw(Point3DSink sink, Transform parentTransform, StartMode mode, boolean finalPiece) {
    // Draws the polyline from toPolyline under the entity transform; an empty spline draws
    // nothing.
    final Transform transform = getEntityTransform(parentTransform);
    final PolylineShape polyline = toPolyline();
    if (polyline != null) {
      polyline.draw(sink, transform);
    }
  }

  /**
   * Creates a polyline through the points returned by {@link #getFitPointsOrControlPoints()}.
   *
   * @return a new polyline instance, or null if this spline is an empty one
   */
  public PolylineShape toPolyline() {
    List<Point3> points = getFitPointsOrControlPoints();
    return points.isEmpty() ? null : buildPolyline(Countable.viewOf(points));
  }

  /**
   * Adds every point in order and closes the shape when the Closed flag is set, so the closing
   * segment comes from the polyline rather than from a repeated point.
   */
  private PolylineShape buildPolyline(final Countable<Point3> points) {
    final PolylineShape curve = new PolylineShape(points.size());

    for (final Point3 point : points) {
      curve.add(point);
    }

    if (isClosed()) {
      curve.close();
    }

    return curve;
  }

  /**
   * Returns a bunch of data points of this spline. If both {@link #knots} and {@link #controlPoints}
   * are present, then the points are sampled through the spline using {@link #precision} and
   * {@link #segmentFraction}. Otherwise, only {@link #fitPoints} are returned. If
   * {@link #fitPoints} are absent too, then an empty list is returned.
   *
   * @return a <strong>list</strong> of points representing this spline.
   */
  public List<Point3> getFitPointsOrControlPoints() {
    if (!knots.isEmpty() && !controlPoints.isEmpty()) {
      return sampleFitPoints(precisionVector, segmentFractionVector);
    } else {
      return fitPoints != null ?
          Collections.unmodifiableList(fitPoints) :
          Collections.emptyList();
    }
  }

  /**
   * Runs after all groups are read. It derives control points from the fit points if none were
   * given. If Planar is not already set, updatePlanarFlag may set it; an existing Planar flag is
   * kept as read. The superclass then finishes.
   */
  @Override
  public boolean readContents(ReadContext reader) {
    // without control points, calculate them from the fit points
    if (controlPoints.isEmpty()) {
      fitPointsToControlPoints();
    }
    if (!flags.contains(SplineFlag.Planar)) {
      updatePlanarFlag();
    }
    return super.readContents(reader);
  }

  @Override
  public Transform getOcsTransform() {
    return Transform.IDENTITY;
  }

  /**
   * Interpolates the fit points with the current parameterization's knot strategy and replaces the
   * knots and control points with the result. Returns false and changes nothing for Custom, which
   * has no strategy, or when there are fewer than two fit points or none. End tangents are passed
   * only when both are present and have non-zero magnitude; otherwise interpolation runs without
   * them.
   */
  public boolean fitPointsToControlPoints() {
    final KnotStrategy strategy = knotParameterization.getStrategy();
    if (strategy != null && fitPoints != null && fitPoints.size() >= 2) {
      final Basis startTangent = this.startTangent;
      final Basis endTangent = this.endTangent;

      final de.torrino.geom.NurbsCurve<Point3> curve;
      if (this.startTangent != null && this.startTangent.magnitude() != 0 &&
          this.endTangent != null && this.endTangent.magnitude() != 0) {
        curve = strategy.interpolate(fitPoints, startTangent, endTangent);
      } else {
        curve = strategy.interpolate(fitPoints);
      }

      // the knot array is copied as is
      this.knots = DoubleSeq.of(curve.getKnots());
      final Dimension dimension = Dimension.NONRATIONAL_3D;
      // The existing list is cleared and refilled in place, so views returned earlier by
      // getControlPoints show the new points.
      this.controlPoints.clear();
      EmptyIterators.mapAll(this.controlPoints, curve.getControlPoints(), cp -> new Interval(dimension.toWeight(cp)));
      updatePlanarFlag();

      return true;
    } else {
      return false;
    }
  }

  /**
   * Sets Planar when every control point has exactly the first point's z and a weight of exactly
   * 1.0, and clears it otherwise; the comparisons use no tolerance. With no control points the
   * flags stay as they are. Example: z values 0, 0, 0.5 clear the flag at the third point.
   */
  public void updatePlanarFlag() {
    // update PLANAR flag
    if (!controlPoints.isEmpty()) {
      final double z = controlPoints.get(0).getZ();
      for (final Interval point : controlPoints) {
        if (point.z != z || point.w != 1.0) {
          flags = flags.without(SplineFlag.Planar);
          return;
        }
      }
      flags = flags.with(SplineFlag.Planar);
    }
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    // Adds ComplexShape to the default privacy-leak flags.
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.ComplexShape);
  }
}
