/*
 * Straight segment between two stored points, usable as an AWT Shape through Segment's defaults.
 * Evaluation interpolates between the points. Intersection works by double dispatch through
 * LinearIntersector. Splitting yields two linear halves. reduce drops a segment whose ends
 * coincide.
 */
package unnamed;

import java.awt.geom.PathIterator;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Locale;
import de.torrino.geom.BoundingBox2D;

/**
 * A linear segment.
 */
public class LinearSegment extends AbstractCachedCurve {
  /** Start */
  protected final Point2 start;
  /** End */
  protected final Point2 end;


  public LinearSegment(Point2 start, Point2 end) {
    // Both points are copied, so later changes to the caller's points do not reach this segment.
    this.start = start.copy();
    this.end = end.copy();
  }

  public LinearSegment(double... coords) {
    // Only the first four values are used; any extra coordinates are ignored.
    if (coords.length < 4) {
      throw new IllegalArgumentException(
          String.format("Need at least 4 coordinates, but got %d!", coords.length));
    }
    this.start = new Point2Impl(coords[0], coords[1]);
    this.end = new Point2Impl(coords[2], coords[3]);
  }

  public LinearSegment(Point2 start, double... coords) {
    if (coords.length < 2) {
      throw new IllegalArgumentException(
          String.format("Need at least 2 additional coordinates, but got %d!", coords.length));
    }
    this.start = start.copy();
    this.end = new Point2Impl(coords[0], coords[1]);
  }

  @Override
  public SegmentType getType() {
    return SegmentType.Linear;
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

  public Vector2 getVector() {
    return end.vectorTo(start);
  }


  /**
   * Returns the point at parameter t
   *
   * @param t value between 0 and 1
   * @return Point
   */
  @Override
  public Point2 pointAt(double t) {
    // The parameter must pass isInClipRange, the 0 to 1 range named in the message, before
    // interpolating.
    if (!isInClipRange(t)) {
      throw new IllegalArgumentException(String.format("Param %f is outside of range 0.0 to 1.0!", t));
    }
    return Point2.interpolate(start, end, t);
  }


  @Override
  public Collection<DoublePair> intersect(Segment other) {
    Collection<DoublePair> result = new LinkedList<>();
    // The other segment calls back the visit overload for its own concrete type, which fills
    // result.
    other.accept(new LinearIntersector(this, result));
    return result;
  }


  @Override
  public void addTo(BoundingBox2D box) {
    box.addPoint(start);
    box.addPoint(end);
  }

  @Override
  public int getCoords(double[] coords) {
    // Only the end point is written, in the LINETO layout; start is implied by the preceding path
    // point. The return value is the number of values written.
    coords[0] = end.getX();
    coords[1] = end.getY();
    return 2;
  }


  @Override
  public PathIterator getUntransformedPathIterator() {
    return new LinearPathIterator(this);
  }

  @Override
  public Segment transform(AffineMap affine) {
    // An identity map returns this same instance, not a copy.
    return affine.isIdentity() ? this : new LinearSegment(affine.transform(start), affine.transform(end));
  }

  @Override
  public SameTypePair<LinearSegment> split(double t) {
    // Both ends are excluded: t = 0, t = 1 and NaN all fail this test.
    if (!(t > 0.0 && t < 1.0)) {
      throw new IllegalArgumentException("Split parameter t in not in the open range ]0,1[!");
    }
    Point2 mid = pointAt(t);
    return SameTypePair.of(
        new LinearSegment(start, mid),
        new LinearSegment(mid, end));
  }

  @Override
  public Segment reduce() {
    // A segment whose ends coincide reduces to null, so callers must handle a null result.
    if (TransformFactory.pointsEqual(start, end)) {
      return null;
    } else {
      return this;
    }
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "LinearSegment(%s -> %s)", start, end);
  }
}
