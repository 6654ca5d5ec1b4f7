/*
 * Visitor that intersects a fixed quadratic segment with a line segment. It passes the line's
 * endpoints to intersectLine and keeps pairs whose second value passes isInClipRange. Each kept
 * pair is clamped before it is added to the shared collection.
 */
package unnamed;

import java.util.Collection;

class QuadraticIntersector implements SegmentVisitor {
  final Collection results;
  final QuadraticSegment segment;

  QuadraticIntersector(QuadraticSegment segment, Collection results) {
    this.segment = segment;
    this.results = results;
  }


  @Override
  public void visit(LinearSegment other) {
    Point2 a = other.getStart();
    Point2 b = other.getEnd();
    Collection<DoublePair> result = segment.intersectLine(a.getX(), a.getY(), b.getX(), b.getY());
    // Only the second value is checked here, since intersectLine already keeps the first value in
    // range.
    result = EmptyIterators.filter(result, s -> AbstractCachedCurve.isInClipRange(s.second));

    result.forEach(s -> this.results.add(AbstractCachedCurve.clampPoint(s)));
  }

  @Override
  public void visit(QuadraticSegment other) {
    throw new RuntimeException("Intersecting two  quadratic segments is not implemented!");
  }

  @Override
  public void visit(CubicSegment other) {
    throw new RuntimeException("Intersecting quadratic and cubic segments is not implemented!");
  }
}
