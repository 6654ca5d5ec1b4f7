package unnamed;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.TransformedPathIterator;

/**
 * A segment is a curve basis representation.
 */
public interface Segment extends Shape {

  SegmentType getType();

  void accept(SegmentVisitor visitor);

  Point2 getStart();

  Point2 getEnd();

  /**
   * Calculates a point depending on the parameter t
   *
   * @param t parameter between 0.0 and 1.0 (inclusive)
   * @return the corresponding point
   */
  Point2 pointAt(double t);


  /**
   * Returns all intersections between two segments
   *
   *
   * @param other the other segment
   * @return collection of parameter pairs
   */
  Collection<DoublePair> intersect(Segment other);


  void addTo(BoundingBox2D box);

  Bounds2D getBoundingBox2D();


  /**
   * Writes the coordinates following the start point in PathIterator order and returns how many
   * were written.
   */
  int getCoords(double[] coords);

  default int getCoords(float[] coords) {
    // Six is the widest count any PathIterator step uses (SEG_CUBICTO), so every segment type
    // fits.
    double[] result = new double[6];
    int retVal = getCoords(result);
    // Only the retVal written entries are copied, so coords must hold at least that many.
    for(int i = retVal - 1; i >= 0; i--) {
      coords[i] = (float)result[i]; // double -> float is a *narrowing* conversion
    }
    return retVal;
  }


  PathIterator getUntransformedPathIterator();

  Segment transform(AffineMap affine);

  SameTypePair<? extends Segment> split(double t);


  /**
   * May return null for a degenerate segment, as LinearSegment does when its endpoints coincide.
   */
  Segment reduce();


  // region Shape implementation
  @Override
  default Rectangle getBounds() {
    return getBounds2D().getBounds();
  }

  @Override
  default Rectangle2D getBounds2D() {
    return getBoundingBox2D().toRectangle2D();
  }

  @Override
  default boolean contains(double x, double y) {
    // The Shape queries all walk getUntransformedPathIterator(); Path2D treats the open path as implicitly
    // closed.
    return Path2D.contains(getUntransformedPathIterator(), x, y);
  }

  @Override
  default boolean contains(Point2D p) {
    return Path2D.contains(getUntransformedPathIterator(), p);
  }

  @Override
  default boolean intersects(double x, double y, double w, double h) {
    return Path2D.intersects(getUntransformedPathIterator(), x, y, w, h);
  }

  @Override
  default boolean intersects(Rectangle2D r) {
    return Path2D.intersects(getUntransformedPathIterator(), r);
  }

  @Override
  default boolean contains(double x, double y, double w, double h) {
    return Path2D.contains(getUntransformedPathIterator(), x, y, w, h);
  }

  @Override
  default boolean contains(Rectangle2D r) {
    return Path2D.contains(getUntransformedPathIterator(), r);
  }

  @Override
  default PathIterator getPathIterator(AffineTransform transform) {
    // A null transform yields the plain iterator, which Shape.getPathIterator permits.
    return (transform == null) ? getUntransformedPathIterator() : new TransformedPathIterator(getUntransformedPathIterator(), transform);
  }

  @Override
  default PathIterator getPathIterator(AffineTransform transform, double flatness) {
    // Curves are replaced by straight pieces that stay within the given flatness.
    return new FlatteningPathIterator(getPathIterator(transform), flatness);
  }
  //endregion Shape implementation
}
