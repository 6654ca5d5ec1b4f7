package unnamed;

import java.util.Collection;
import de.torrino.geom.GeometryUtil;
import de.torrino.geom.Intersection;

/**
 * Visitor that intersects one fixed line segment with whatever segment accepts it. It adds each
 * hit as a pair (this line's parameter, other's parameter) to the shared collection. For curved
 * segments it calls their own intersect and swaps each pair to keep that order.
 */
class LinearIntersector implements SegmentVisitor {
  final Collection results;
  final LinearSegment segment;

  LinearIntersector(LinearSegment segment, Collection results) {
    this.segment = segment;
    this.results = results;
  }

  @Override
  public void visit(LinearSegment other) {
    Intersection m = GeometryUtil.intersectSegments(segment.start, segment.getVector(), other.getStart(), other.getVector());
    if (m != null) {
      // A null result adds nothing, and a hit is kept only when it lies on both segments.
      if (m.isOnSegments()) {
        results.add(new DoublePair(m.t, m.u));
      }
    }
  }

  @Override
  public void visit(QuadraticSegment other) {
    Collection collection = other.intersect(segment);
    EmptyIterators.addAllMapped(results, collection, DoublePair::swapped);
  }

  @Override
  public void visit(CubicSegment other) {
    Collection collection = other.intersect(segment);
    EmptyIterators.addAllMapped(results, collection, DoublePair::swapped);
  }
}
