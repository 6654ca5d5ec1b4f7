/*
 * Models a 2D parameter region taken from an AWT shape, optionally folded into a u/v window, and
 * answers clipping, bounds, boundary sampling and transform queries for it. The constructor runs
 * clipArea once and converts the result into areaCurve, which clip and sample both work on. clip
 * intersects a line with areaCurve directly, or, when the line leaves a bounded window, first
 * shifts copies of it by whole window lengths into the window. sample walks the boundary elements
 * of areaCurve, evaluates the surface along each one, and refines the result with recursive
 * midpoint subdivision. transform rebuilds the domain from the already-folded area.
 */
package unnamed;

import de.torrino.geom.Bounds2D;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Shapes;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AreaDomain extends ParameterDomain {
    private final Region region;
    private final ValueRange uRange;
    private final ValueRange vRange;
    private final boolean unbounded;
    private final Area area;
    private final Region areaCurve;
    private final boolean closed;
    private final double tolerance;

    public AreaDomain(Shape shape, ValueRange uRange, ValueRange vRange, boolean closed) {
        region = new Region(shape);
        this.uRange = uRange;
        this.vRange = vRange;
        // Set only when both ranges are unbounded. clip then skips all window and translation
        // handling.
        unbounded = uRange.isUnbounded() && vRange.isUnbounded();
        area = clipArea(shape, uRange, vRange);
        areaCurve = Region.of(area);
        this.closed = closed;
        // One millionth of the longest side of the folded area's bounds: a 200-unit-wide area
        // gives 2e-4. clip uses it to drop segments whose end points coincide.
        this.tolerance = areaCurve.getBounds().getMaxSide() * 1e-6;
    }

    /**
     * Folds the shape into the window given by uRange × vRange. Each copy of the shape is shifted
     * by whole multiples of the window size, cut to the window, and merged into a single Area.
     */
    public static Area clipArea(Shape shape, ValueRange uRange, ValueRange vRange) {
        if (uRange.isUnbounded() && vRange.isUnbounded()) {
            return new Area(shape);
        }
        Bounds2D bounds = Shapes.pathOf(shape);
        // Invalid bounds give an empty area without building the shape's Area.
        if (!bounds.isValid()) {
            return new Area();
        }
        Area a = new Area(shape);

        Area clipped = null;
        ValueRange bx = bounds.getXRange();
        ValueRange by = bounds.getYRange();
        // A shape that already lies inside both ranges is returned without cutting.
        if (uRange.contains(bx) && vRange.contains(by)) {
            clipped = a;
        } else {
            // On an axis whose range already holds the shape, the window is the shape's own
            // extent, so only one cell (index 0) is visited along that axis.
            ValueRange cu = !uRange.contains(bx) ? uRange : bx;
            ValueRange cv = !vRange.contains(by) ? vRange : by;
            Rectangle2D cb = new Rectangle2D.Double(cu.getMin(), cv.getMin(),
                    cu.getLength(), cv.getLength());
            Area areaClip = new Area(cb);

            // Cell indices that the shape covers: bx = [2.5, 4.2] in a window [0, 1] gives fromU =
            // 2 and toU = 5, so shifts of −2, −3 and −4 are tried.
            int fromU = (int) Math.floor((bx.getMin() - cu.getMin()) / cu.getLength());
            int toU = (int) Math.ceil((bx.getMax() - cu.getMin()) / cu.getLength());
            int fromV = (int) Math.floor((by.getMin() - cv.getMin()) / cv.getLength());
            int toV = (int) Math.ceil((by.getMax() - cv.getMin()) / cv.getLength());

            for (int u = fromU; u < toU; u++) {
                for (int v = fromV; v < toV; v++) {
                    AffineTransform tr = AffineTransform.getTranslateInstance(
                            -u * cu.getLength(),
                            -v * cv.getLength()
                    );
                    Area ma = a.createTransformedArea(tr);
                    ma.intersect(areaClip);
                    if (clipped == null) {
                        clipped = new Area(ma);
                    } else {
                        // Area.exclusiveOr merges the pieces, so any region where two shifted
                        // pieces overlap cancels out instead of being added twice.
                        clipped.exclusiveOr(ma);
                    }
                }
            }
        }
        // Stays null only when a loop runs zero times, and then an empty area is returned.
        if (clipped != null) {
            return clipped;
        } else {
            return new Area();
        }
    }

    /**
     * Splits a line into straight pieces that lie in the domain. A line inside the window, or any
     * line in an unbounded domain, is intersected with areaCurve once. Otherwise each window-sized
     * shift of the line is intersected, and every piece is collected. The local collection hides
     * the region field of the same name.
     */
    @Override
    public List<Line2D> clip(Line2D p) {
        Collection<PathElement> region;
        Region line = Region.of(p);
        if (unbounded) {
            Region clipped = line.intersectCurve(areaCurve, closed);
            // A null intersection means the line misses the area completely.
            if (clipped == null) {
                return Collections.emptyList();
            }
            // Only straight segments are expected, because the mapping below keeps just the start
            // and end of each one.
            assert !clipped.getTypes().containsAny(new SegmentType[]{SegmentType.Quadratic, SegmentType.Cubic});
            region = clipped.getElements();
        } else {
            Bounds2D bb = line.getBounds();
            ValueRange bx = bb.getXRange();
            ValueRange by = bb.getYRange();
            // If the line's bounds lie inside both ranges, no shifting is needed.
            if (uRange.contains(bx) && vRange.contains(by)) {
                Region clipped = line.intersectCurve(areaCurve, closed);
                if (clipped == null) {
                    return Collections.emptyList();
                }
                assert !clipped.getTypes().containsAny(new SegmentType[]{SegmentType.Quadratic, SegmentType.Cubic});
                region = clipped.getElements();
            } else {
                region = new LinkedList<>();
                // The window is chosen as in clipArea, but here from the line's bounds instead of
                // the shape's.
                ValueRange cu = !uRange.contains(bx) ? uRange : bx;
                ValueRange cv = !vRange.contains(by) ? vRange : by;
                Rectangle2D cb = new Rectangle2D.Double(cu.getMin(), cv.getMin(),
                        cu.getLength(), cv.getLength());
                Region areaClip = new Region(cb);

                int fromU, toU;
                // A zero-length window would make the floor/ceil formula divide by zero, so a
                // single unshifted cell is used instead.
                if (cu.isSingular()) {
                    fromU = 0;
                    toU = 1;
                } else {
                    fromU = (int) Math.floor((bx.getMin() - cu.getMin()) / cu.getLength());
                    toU = (int) Math.ceil((bx.getMax() - cu.getMin()) / cu.getLength());
                }
                int fromV, toV;
                if (cv.isSingular()) {
                    fromV = 0;
                    toV = 1;
                } else {
                    fromV = (int) Math.floor((by.getMin() - cv.getMin()) / cv.getLength());
                    toV = (int) Math.ceil((by.getMax() - cv.getMin()) / cv.getLength());
                }
                for (int u = fromU; u < toU; u++) {
                    for (int v = fromV; v < toV; v++) {
                        // The line moves instead of the area, so areaCurve stays fixed and each
                        // shifted copy is compared against it.
                        Region ml = line.transform(AffineMap.translation(
                                -u * cu.getLength(),
                                -v * cv.getLength()
                        ));
                        // Closed domains also cut each shifted copy to the window rectangle before
                        // it is intersected with the area.
                        if (closed) {
                            ml = ml.intersect(areaClip);
                            if (ml == null) {
                                continue;
                            }
                        }
                        ml = ml.intersect(areaCurve);
                        if (ml == null) {
                            continue;
                        }
                        region.addAll(ml.getElements());
                    }
                }
            }
        }

        // degenerate segments (shorter than the tolerance) are dropped
        return EmptyIterators.mapInto(
                new ArrayList<>(region.size()),
                region,
                e -> {
                    Segment s = e.getSegment();
                    if (TransformFactory.approxEqual(s.getStart(), s.getEnd(), tolerance)) {
                        return null;
                    }
                    return new Line2D.Double(
                            s.getStart().toAwtPoint(),
                            s.getEnd().toAwtPoint()
                    );
                }, null);
    }

    /**
     * Returns the bounds of the original, unfolded shape, not the bounds of the folded area used
     * by clip and sample.
     */
    @Override
    public Bounds2D getBounds() {
        return region.getBounds();
    }

    /**
     * Turns the boundary of areaCurve into 3D polylines on the surface, with one list per closed
     * subpath. Each segment is either evaluated at its end points only or sampled at 2·density
     * even steps, and every gap between samples is then refined by subdivide. For example, a 4×6
     * control grid gives density 6, 12 steps and a step of 1/12.
     */
    @Override
    public List<List<Point3>> sample(SurfaceDescriptor<?, ?, ?> sd, Context context) {
        // The squared 3D tolerance, taken from the surface's own length. subdivide compares
        // squared lengths against it.
        double distanceEpsilonSquared = PolynomialSolver.square(context.epsilonFor(sd.getSurface()
        .toDrawable().getLength()));
        Epsilon eps = EmptyIterators.orDefault(context.getAccuracy(), Context.fallbackAccuracy);
        double epsU = eps.epsilonFor(sd.getUDomain().getLength());
        double epsV = eps.epsilonFor(sd.getVDomain().getLength());
        List<List<Point3>> polygon = new LinkedList<>();
        int density = Math.max(sd.getSurface().getRowCount(), sd.getSurface().getColumnCount());
        int steps = 2 * density;
        double step = 1d / steps;
        LinkedList<Point3> subPolygon = new LinkedList<>();
        for (PathElement el : areaCurve.getElements()) {
            Segment s = el.getSegment();
            Point2 start = s.getStart();
            Node<Point3> startNode = new Node<>(0, sd.evaluate(start.getX(), start.getY()));
            Bounds2D bounds = s.getBoundingBox2D();
            // A segment that is tiny in both u and v, or a line on a surface with density 1, is
            // taken as straight. Only its end point is added, plus its start when the polyline is
            // still empty.
            if (bounds.getWidth() <= epsU && bounds.getHeight() <= epsV
                    || (density == 1 && s.getType() == SegmentType.Linear)) {
                if (subPolygon.isEmpty()) {
                    subPolygon.add(startNode.point);
                }
                subPolygon.add(sd.evaluate(s.getEnd().getX(), s.getEnd().getY()));
            } else {
                Node<Point3> previous = startNode;
                // Each new node is linked after the previous one before subdivide runs, because
                // subdivide refines the gap between a node and its next.
                for (int i = 1; i <= steps; i++) {
                    double parameter = i * step;
                    Point2 p = s.pointAt(parameter);
                    Node<Point3> n = new Node<>(parameter, sd.evaluate(p.getX(), p.getY()));
                    previous.next = n;
                    subdivide(sd, s, previous, distanceEpsilonSquared);
                    previous = n;
                }
                // Later segments skip their start node, since it equals the end point already
                // added by the previous segment.
                if (subPolygon.isEmpty()) {
                    startNode.forEachPoint(subPolygon::add);
                } else {
                    assert startNode.next != null;
                    startNode.next.forEachPoint(subPolygon::add);
                }
            }
            if (el.hasCommand(PathCommand.Close)) {
                // A Close command ends the current polyline. A copy is stored because subPolygon
                // is cleared and reused.
                polygon.add(new ArrayList<>(subPolygon));
                subPolygon.clear();
            }
        }
        // A subpath that has no Close command is still emitted.
        if (!subPolygon.isEmpty()) {
            polygon.add(new ArrayList<>(subPolygon));
        }
        return polygon;
    }

    /**
     * Recursively inserts midpoints between lower and lower.next while the chord is long in 3D. It
     * stops when the squared chord length is at most the tolerance, or when the midpoint parameter
     * can no longer differ from either end.
     */
    private static void subdivide(SurfaceDescriptor<?, ?, ?> surface, Segment segment,
                                  Node<Point3> lower, double distanceEpsilonSquared) {
        Node<Point3> upper = lower.next;
        if (upper == null) {
            return;
        }
        if (PolynomialSolver.square(upper.point.vectorTo(lower.point).length()) <= distanceEpsilonSquared) {
            return;
        }
        double parameter = 0.5 * (lower.parameter + upper.parameter);
        if (parameter == lower.parameter || parameter == upper.parameter) {
            return;
        }
        Point2 p = segment.pointAt(parameter);
        Point3 point = surface.evaluate(p.getX(), p.getY());
        Node<Point3> n = new Node<>(parameter, point);
        // The midpoint is linked into the chain before the flatness test, so it is kept even when
        // the recursion stops here.
        lower.next = n;
        n.next = upper;
        // The cross product's length is twice the area of the triangle lower–midpoint–upper. The
        // recursion stops once that area is at most 2·distanceEpsilonSquared.
        if (point.vectorTo(lower.point).cross(point.vectorTo(upper.point))
                .length() <= 4 * distanceEpsilonSquared) {
            return;
        }
        subdivide(surface, segment, lower, distanceEpsilonSquared);
        subdivide(surface, segment, n, distanceEpsilonSquared);
    }

    /**
     * Returns this for an identity map. Otherwise it maps the already-folded area and uses
     * unbounded ranges, so the new domain does no further folding. The closed flag is kept.
     */
    @Override
    public ParameterDomain transform(AffineMap transform) {
        if (transform.isIdentity()) {
            return this;
        }
        return new AreaDomain(Shapes.newPath(area, transform),
                ValueRange.UNBOUNDED,
                ValueRange.UNBOUNDED,
                closed);
    }


    @Override
    public boolean isClosed() {
        return closed;
    }
}
