/*
 * Quadratic Bézier segment from start through control to end. It stores copies of the three points
 * and their position vectors. Points are evaluated with Bernstein weights. The bounding box adds
 * both ends plus any interior extremum per axis. Splitting follows de Casteljau, and reduce turns
 * collinear points into a linear segment. Line intersection solves a quadratic in t along the
 * line's normal.
 */
package unnamed;

import java.awt.geom.PathIterator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;

/**
 * A quadratic segment.
 */
public class QuadraticSegment extends AbstractCachedCurve {
  /** Start point */
  final Point2 start;
  /** Control point */
  final Point2 control;
  /** End point */
  final Point2 end;

  /**
   * Position vectors are cached at construction so intersectLine can form its polynomial
   * coefficients without converting the points again.
   */
  private final Vector2 startVector;
  private final Vector2 controlVector;
  private final Vector2 endVector;


  public QuadraticSegment(Point2 start, Point2 control, Point2 end) {
    this.start = start.copy();
    this.control = control.copy();
    this.end = end.copy();
    this.startVector = this.start.toVector();
    this.controlVector = this.control.toVector();
    this.endVector = this.end.toVector();
  }


  public QuadraticSegment(Point2 start, double... coords) {
    // Only the first four values are used, as control then end; extra values are ignored.
    if (coords.length < 4) {
      throw new IllegalArgumentException(
          String.format("Need at least 4 additional coordinates, but got %d!", coords.length));
    }
    this.start = start.copy();
    this.control = new Point2Impl(coords[0], coords[1]);
    this.end = new Point2Impl(coords[2], coords[3]);
    this.startVector = this.start.toVector();
    this.controlVector = this.control.toVector();
    this.endVector = this.end.toVector();
  }

  @Override
  public SegmentType getType() {
    return SegmentType.Quadratic;
  }

  @Override
  public void accept(SegmentVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public Point2 getStart() {
    return start;
  }

  @Override
  public Point2 getEnd() {
    return end;
  }

  @Override
  public Point2 pointAt(double t) {
    return quadraticPoint(t, start, control, end);
  }

  public static Point2 quadraticPoint(double t, Point2 start, Point2 control, Point2 end) {
    if (!isInClipRange(t)) {
      throw new IllegalArgumentException("t has to be between 0 and 1!");
    }
    double t1 = 1.0 - t;

    // Bernstein weights sum to 1; at t = 0.5 they are 0.25, 0.5 and 0.25, so the point is (start +
    // 2·control + end) / 4.
    double b0 = t1 * t1;
    double b1 = 2 * t * t1;
    double b2 = t * t;

    return new Point2Impl(b0 * start.getX() + b1 * control.getX() + b2 * end.getX(), b0 * start.getY() + b1 * control.getY() + b2 * end.getY());
  }

  @Override
  public Collection<DoublePair> intersect(Segment other) {
    Collection<DoublePair> result = new LinkedList<>();
    other.accept(new QuadraticIntersector(this, result));
    return result;
  }


  /**
   * Intersects this segment with the line from (x1, y1) to (x2, y2).
   *
   * @return pairs of segment parameter and position along the line
   */
  public Collection<DoublePair> intersectLine(double x1, double y1, double x2, double y2) {
    Bounds2D box = getBoundingBox2D();
    // An invalid bounding box yields no intersections.
    if (box.isValid()) {
      double vx = x2 - x1;
      double vy = y2 - y1;
      VectorConstants v = new VectorConstants(vx, vy);
      v.scaleInPlace(1.0 / v.length());

      // check distance to line
      VectorConstants normal = new VectorConstants(vy, -vx);
      MutablePoint2Impl q = new MutablePoint2Impl(x1, y1);
      Vector2 vq = q.vectorTo(box.getCenter());
      double d = 0.0;
      // Quick rejection: if the box centre lies farther from the infinite line than the box
      // radius, the curve cannot meet it. A zero normal, meaning the two line ends coincide, falls
      // back to plain distance to that point.
      if (!normal.isZero()) {
        d = Math.abs(vq.dot(normal)) / normal.length();
      } else {
        d = vq.length();
      }
      if (d > box.getRadius()) {
        return Collections.emptyList();
      }

      // Every point p on the line satisfies normal·p = distance; normal is not unit length, but
      // the same scale applies on both sides.
      double distance = normal.dot(q.toVector());

      // Ordering by the first value also merges pairs with equal curve parameter, so a double root
      // is stored once.
      Set<DoublePair> result = new TreeSet<>(Comparator.comparingDouble(s -> s.first));
      // a·t² + b·t + c is normal·p(t) − distance, with p(t) = s + 2t(c−s) + t²(s−2c+e). For start
      // (0,0), control (1,2), end (2,0) and the line from (0,1) to (2,1), this gives 8t² − 8t + 2
      // = 0. Its double root t = 0.5 is the touching point (1,1).
      double a = normal.dot(endVector.subtract(controlVector.scale2(2.0)).add(startVector));
      double b = normal.dot(controlVector.subtract(startVector).scale2(2.0));
      double c = normal.dot(startVector) - distance;
      // With a = 0 the normal component is linear in t, giving the single root −c/b; if b is also
      // 0 nothing is added.
      if (a == 0.0) {
        // amounts to a line
        if (b != 0.0) {
          double t = -c / b;
          if (isInClipRange(t)) {
            vq = pointAt(t).vectorTo(q);
            // u is the dot product of the hit-to-start vector with the unit direction v, a signed
            // distance along the line, not a 0 to 1 fraction.
            double u = vq.dot(v);
            result.add(new DoublePair(identityRange.sample(t), u));
          }
        }
      } else {
        for (double t : PolynomialSolver.solveQuadratic(a, b, c)) {
          if (isInClipRange(t)) {
            vq = pointAt(t).vectorTo(q);
            double u = vq.dot(v);
            result.add(new DoublePair(identityRange.sample(t), u));
          }
        }
      }

      return result;
    } else {
      return Collections.emptyList();
    }
  }


  @Override
  public void addTo(BoundingBox2D box) {
    // Both end points plus interior extrema bound the curve, because the control point itself need
    // not be reached.
    addSegmentPoints(box, start, control, end);
  }

  public static void addSegmentPoints(BoundingBox2D box, Point2 start, Point2 control, Point2 end) {
    box.addPoint(start);
    box.addPoint(end);
    addExtremaPoints(box, start, control, end);
  }

  public static void addExtremaPoints(BoundingBox2D box, Point2 start, Point2 control, Point2 end) {
    // Each axis is handled on its own, adding at most one interior point per axis.
    for (Axis axis : Axis.XY) {
      forEachExtremum(axis, start, control, end, t -> box.addPoint(quadraticPoint(t, start, control, end)));
    }
  }

  private static <P extends ControlPoint> void forEachExtremum(Axis axis, P start, P control, P end,
                                                               Consumer<Double> consumer) {
    // starting with
    // p(t) = s * (1 - t)² + 2 * c * t * (1 - t) + t² * e   // see "quadraticPoint(t, s, c, e)"
    //      = s - s * 2 * t + s * t² + 2 * c * t - 2 * c * t² + t² * e
    //      = s + t² * (s + e - 2*c) + t * 2(c - s)
    // means: p'(t) = 2 * t * (s + e - 2*c) + 2 * (c - s) = 0
    // means: t * (s + e - 2*c) = (s - c)
    // there is exactly one solution, and that solution needs to be in the range 0..1
    double denominator = end.get(axis) - (2.0 * control.get(axis)) + start.get(axis);
    // A zero denominator means the derivative on this axis is constant, so there is no interior
    // extremum. Only strictly interior t are kept because the ends are added separately. For start
    // 0, control 2, end 0 the denominator is −4 and t = 0.5, where the value peaks at 1.
    if (denominator != 0.0) {
      double t = -(control.get(axis) - start.get(axis)) / denominator;
      if (0.0 < t && t < 1.0) {
        consumer.accept(t);
      }
    }
  }


  @Override
  public int getCoords(double[] coords) {
    // Control then end, four values in QUADTO layout; start is implied by the preceding path
    // point.
    coords[0] = control.getX();
    coords[1] = control.getY();
    coords[2] = end.getX();
    coords[3] = end.getY();
    return 4;
  }


  @Override
  public PathIterator getUntransformedPathIterator() {
    return new QuadraticPathIterator(this);
  }

  @Override
  public Segment transform(AffineMap affine) {
    // An identity map returns this same instance.
    return affine.isIdentity() ? this : new QuadraticSegment(affine.transform(start), affine.transform(control), affine.transform(end));
  }

  @Override
  public SameTypePair<QuadraticSegment> split(double t) {
    if (t <= 0.0 && t >= 1.0) {
      throw new IllegalArgumentException("Split parameter t in not in the open range ]0,1[!");
    }
    // de Casteljau split: mid1 lies on start–control and mid2 on control–end, and mid lies on the
    // curve. For (0,0), (1,2), (2,0) at t = 0.5 these are (0.5,1), (1.5,1) and (1,1).
    Point2 mid1 = Point2.interpolate(start, control, t);
    Point2 mid2 = Point2.interpolate(control, end, t);
    Point2 mid = Point2.interpolate(mid1, mid2, t);
    return SameTypePair.of(
        new QuadraticSegment(start, mid1, mid),
        new QuadraticSegment(mid, mid2, end));
  }

  @Override
  public Segment reduce() {
    // A zero cross product means the three points are collinear. The result then comes from
    // LinearSegment.reduce, which can be null when start equals end.
    if (control.vectorTo(start).cross(end.vectorTo(control)) == 0.0) {
      return new LinearSegment(start, end).reduce();
    } else {
      return this;
    }
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "QuadraticSegment(%s -> %s -> %s)", start, control, end);
  }
}
