/*
 * Visitor that CubicSegment.intersect hands to the other segment, so that the visit overload for
 * that segment's type runs. Line partners add clamped intersection pairs to the caller's
 * collection. Quadratic or cubic partners throw a RuntimeException.
 */
package unnamed;

import java.util.Collection;

class IntersectionCollector implements SegmentVisitor {
    IntersectionCollector(CubicSegment segment, Collection results)
    {
        this.segment = segment;
        this.results = results;
    }

    final Collection results;
    final CubicSegment segment;

    @Override
    public void visit(LinearSegment line) {
        Point2 start = line.getStart();
        Point2 end = line.getEnd();

        // intersectLine returns (curve t, offset along the line) pairs. Only pairs whose second
        // value passes isInClipRange are kept, and each is clamped before being added.
        EmptyIterators.filter(
                segment.intersectLine(start.getX(), start.getY(), end.getX(), end.getY()),
                (DoublePair p)->AbstractCachedCurve.isInClipRange(p.second)).forEach((DoublePair p)->
                    results.add(AbstractCachedCurve.clampPoint(p))
        );
    }

    @Override
    public void visit(QuadraticSegment quad) {
        throw new RuntimeException("Intersecting quadratic and cubic segments is not implemented!");
    }

    @Override
    public void visit(CubicSegment cubic) {
        throw new RuntimeException("Intersecting two cubic segments is not implemented!");
    }
}
