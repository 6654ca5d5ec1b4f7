package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;

/**
 * A path in the plane as a list of segments, each marked where it starts a subpath
 * ({@link PathCommand#Start}) or closes one ({@link PathCommand#Close}). A path is clipped against
 * an area given by the closed subpaths of another path.
 */
public class Region {
    /** Flatness used when measuring the distance of a point from a curved outline. */
    private static final double FLATNESS = 1e-3;

    /** Relative tolerance: a point this close to an outline, scaled by the outline's size, lies on it. */
    private static final double RELATIVE_TOLERANCE = 1e-9;

    private final List<PathElement> elements;

    /**
     * Creates the path of a shape: lines, quadratic and cubic curves as they come, a closed
     * subpath ending with a line back to its start where it does not end there. Zero-length
     * segments are left out.
     *
     * @param shape the shape
     */
    public Region(Shape shape) {
        this(elementsOf(shape));
    }

    private Region(List<PathElement> elements) {
        this.elements = elements;
    }

    /**
     * @param shape a shape
     * @return the path of the shape
     */
    public static Region of(Shape shape) {
        return new Region(shape);
    }

    private static List<PathElement> elementsOf(Shape shape) {
        final List<Segment> segments = new ArrayList<>();
        final List<FlagSet<PathCommand>> commands = new ArrayList<>();
        final double[] coords = new double[6];
        Point2 start = null;
        Point2 current = null;
        boolean startPending = false;
        int subpathFirst = 0;
        for (final PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            Segment segment = null;
            switch (it.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
                start = current = Point2.of(coords[0], coords[1]);
                startPending = true;
                subpathFirst = segments.size();
                break;
            case PathIterator.SEG_LINETO:
                segment = new LinearSegment(current, coords);
                break;
            case PathIterator.SEG_QUADTO:
                segment = new QuadraticSegment(current, coords);
                break;
            case PathIterator.SEG_CUBICTO:
                segment = new CubicSegment(current, coords);
                break;
            case PathIterator.SEG_CLOSE:
                if (current != null && start != null) {
                    if (add(segments, commands, new LinearSegment(current, start), startPending)) {
                        startPending = false;
                    }
                    if (segments.size() > subpathFirst) {
                        final int last = segments.size() - 1;
                        commands.set(last, commands.get(last).with(PathCommand.Close));
                    }
                    current = start;
                }
                break;
            default:
                break;
            }
            if (segment != null) {
                current = segment.getEnd();
                if (add(segments, commands, segment, startPending)) {
                    startPending = false;
                }
            }
        }
        final List<PathElement> elements = new ArrayList<>(segments.size());
        for (int i = 0; i < segments.size(); i++) {
            elements.add(new PathElement(segments.get(i), commands.get(i)));
        }
        return elements;
    }

    /**
     * Adds a segment unless it has zero length.
     *
     * @return whether it was added
     */
    private static boolean add(List<Segment> segments, List<FlagSet<PathCommand>> commands, Segment segment,
                               boolean start) {
        final Segment reduced = segment.reduce();
        if (reduced == null) {
            return false;
        }
        segments.add(reduced);
        commands.add(start ? FlagSet.of(PathCommand.Start) : FlagSet.noneOf(PathCommand.class));
        return true;
    }

    /**
     * @return the elements in path order
     */
    public Collection<PathElement> getElements() {
        return Collections.unmodifiableList(elements);
    }

    /**
     * @return the types of the segments of this path
     */
    public FlagSet<SegmentType> getTypes() {
        FlagSet<SegmentType> types = SegmentType.TYPES;
        for (final PathElement element : elements) {
            types = types.with(element.getSegment().getType());
        }
        return types;
    }

    /**
     * @return the box around all segments, invalid for an empty path
     */
    public Bounds2D getBounds() {
        final BoundingBox2D box = new BoundingBox2D();
        for (final PathElement element : elements) {
            element.getSegment().addTo(box);
        }
        return box;
    }

    /**
     * @param transform the transform
     * @return this path transformed, with the same commands
     */
    public Region transform(AffineMap transform) {
        final List<PathElement> transformed = new ArrayList<>(elements.size());
        for (final PathElement element : elements) {
            transformed.add(new PathElement(element.getSegment().transform(transform), commandsOf(element)));
        }
        return new Region(transformed);
    }

    /**
     * The parts of this path inside an area, its outline included.
     *
     * @param area the area, as closed subpaths
     * @return the parts, or {@code null} if no part lies inside
     */
    public Region intersect(Region area) {
        return intersectCurve(area, true);
    }

    /**
     * The parts of this path inside an area. This path is cut where it crosses the outline of the
     * area, and each piece is kept if its middle lies inside. A piece running along the outline is
     * kept only if the area is closed, that is contains its outline.
     *
     * @param area   the area, as closed subpaths
     * @param closed whether the outline belongs to the area
     * @return the parts, each starting a subpath unless it continues the part before, or
     *         {@code null} if no part lies inside
     */
    public Region intersectCurve(Region area, boolean closed) {
        final Path2D.Double outline = area.toPath();
        final double tolerance = RELATIVE_TOLERANCE * Math.max(1.0, area.getBounds().getMaxSide());
        final List<PathElement> result = new ArrayList<>();
        Point2 lastEnd = null;
        for (final PathElement element : elements) {
            final Segment segment = element.getSegment();
            final TreeSet<Double> cuts = new TreeSet<>();
            for (final PathElement other : area.elements) {
                for (final DoublePair hit : segment.intersect(other.getSegment())) {
                    if (hit.first > 0.0 && hit.first < 1.0) {
                        cuts.add(hit.first);
                    }
                }
            }
            final List<Segment> pieces = new ArrayList<>(cuts.size() + 1);
            Segment rest = segment;
            double from = 0.0;
            for (final double t : cuts) {
                final double local = (t - from) / (1.0 - from);
                if (local > 0.0 && local < 1.0) {
                    final SameTypePair<? extends Segment> parts = rest.split(local);
                    pieces.add(parts.first);
                    rest = parts.second;
                    from = t;
                }
            }
            pieces.add(rest);
            for (final Segment piece : pieces) {
                final Point2 middle = piece.pointAt(0.5);
                final boolean onOutline = area.distanceTo(middle) <= tolerance;
                final boolean keep = onOutline ? closed : outline.contains(middle.getX(), middle.getY());
                if (keep) {
                    final boolean continues = lastEnd != null && TransformFactory.pointsEqual(lastEnd, piece.getStart());
                    result.add(new PathElement(piece,
                            continues ? FlagSet.noneOf(PathCommand.class) : FlagSet.of(PathCommand.Start)));
                    lastEnd = piece.getEnd();
                } else {
                    lastEnd = null;
                }
            }
        }
        return result.isEmpty() ? null : new Region(result);
    }

    private static FlagSet<PathCommand> commandsOf(PathElement element) {
        FlagSet<PathCommand> commands = FlagSet.noneOf(PathCommand.class);
        for (final PathCommand command : PathCommand.values()) {
            commands = commands.with(command, element.hasCommand(command));
        }
        return commands;
    }

    /**
     * @return this path as an AWT path, for inside tests by the even-odd rule
     */
    private Path2D.Double toPath() {
        final Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        for (final PathElement element : elements) {
            final Segment segment = element.getSegment();
            if (element.hasCommand(PathCommand.Start) || path.getCurrentPoint() == null) {
                path.moveTo(segment.getStart().getX(), segment.getStart().getY());
            }
            path.append(segment.getUntransformedPathIterator(), true);
            if (element.hasCommand(PathCommand.Close)) {
                path.closePath();
            }
        }
        return path;
    }

    /**
     * @return the distance of a point from the nearest segment of this path
     */
    private double distanceTo(Point2 point) {
        double best = Double.POSITIVE_INFINITY;
        final double[] coords = new double[6];
        for (final PathElement element : elements) {
            final Segment segment = element.getSegment();
            double x = segment.getStart().getX();
            double y = segment.getStart().getY();
            for (final PathIterator it = segment.getPathIterator(null, FLATNESS); !it.isDone(); it.next()) {
                final int type = it.currentSegment(coords);
                if (type == PathIterator.SEG_LINETO) {
                    best = Math.min(best, java.awt.geom.Line2D.ptSegDist(x, y, coords[0], coords[1],
                            point.getX(), point.getY()));
                }
                x = coords[0];
                y = coords[1];
            }
        }
        return best;
    }
}
