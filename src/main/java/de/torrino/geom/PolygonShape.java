package de.torrino.geom;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import unnamed.AffineMap;
import unnamed.Axis;
import unnamed.ControlPoint;
import unnamed.Context;
import unnamed.Countable;
import unnamed.Dimension;
import unnamed.DoubleSequence;
import unnamed.EndpointSet;
import unnamed.MutablePoint2Impl;
import unnamed.ParametricCurve;
import unnamed.PersistentList;
import unnamed.Point2;
import unnamed.Transform;
import unnamed.Vector2;

/**
 * A shape made of a list of points joined by straight lines, which is also a curve through these
 * points. Subclasses decide whether it is closed.
 */
abstract class PolygonShape implements Copyable, ParametricCurve<Point2, MutablePoint2Impl, Vector2, Point2, Vector2>, Cloneable {
    private WindingRule windingRule;
    private final ArrayList<Point2> points;

    PolygonShape() {
        this(WindingRule.NonZero);
    }

    PolygonShape(int expectedPoints) {
        this(WindingRule.NonZero, expectedPoints);
    }

    PolygonShape(WindingRule windingRule) {
        this.windingRule = windingRule;
        this.points = new ArrayList<>();
    }

    PolygonShape(WindingRule windingRule, int expectedPoints) {
        this.windingRule = windingRule;
        this.points = new ArrayList<>(expectedPoints);
    }

    /**
     * Copies the winding rule and the points of another shape.
     */
    PolygonShape(PolygonShape prototype) {
        this.windingRule = prototype.windingRule;
        this.points = new ArrayList<>(prototype.points);
    }

    /**
     * Takes x and y of each given point.
     */
    PolygonShape(WindingRule windingRule, Countable<? extends ControlPoint> newPoints) {
        this(windingRule, newPoints.size());
        for (ControlPoint point : newPoints) {
            points.add(point instanceof Point2 ? (Point2) point : Point2.of(point.get(Axis.X), point.get(Axis.Y)));
        }
    }

    public WindingRule getWindingRule() {
        return windingRule;
    }

    /**
     * Determines if this shape ends where it started.
     *
     * @return {@code true} if closed
     */
    public abstract boolean isClosed();

    /**
     * Creates a copy of this shape.
     *
     * @return the copy
     */
    public abstract Copyable asPath();

    @Override
    public abstract Object clone();

    /**
     * Creates the curve made of the points of this shape.
     *
     * @return the curve
     */
    public abstract ParametricCurve createSkeleton();

    /**
     * Returns another form of this shape.
     *
     * @return the other form
     */
    public abstract Object getAlternateForm();

    /**
     * Returns a copy of the point list.
     *
     * @param reversed {@code true} to get the points from last to first
     * @return a new list
     */
    public List<Point2> getPointList(boolean reversed) {
        final List<Point2> result = new ArrayList<>(points);
        if (reversed) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public void addPoint(double x, double y) {
        points.add(Point2.of(x, y));
    }

    @Override
    public Point2 currentPoint() {
        if (points.isEmpty()) {
            throw new NoSuchElementException("No point added yet!");
        }
        return points.get(points.size() - 1);
    }

    @Override
    public void transform(AffineMap map) {
        points.replaceAll(map::apply);
    }

    @Override
    public void addTolerance(Angle epsilon) {
        final boolean closed = isClosed();
        boolean removed = true;
        // Removing a point changes the kinks of its neighbours, so repeat until nothing changes.
        while (removed && points.size() > 2) {
            removed = false;
            final int size = points.size();
            final int first = closed ? 0 : 1;
            final int last = closed ? size - 1 : size - 2;
            for (int i = last; i >= first && points.size() > 2; --i) {
                final int n = points.size();
                final Point2 prev = points.get((i - 1 + n) % n);
                final Point2 point = points.get(i);
                final Point2 next = points.get((i + 1) % n);
                if (GeometryUtil.angleWithinVectors(prev, point, next, epsilon)) {
                    points.remove(i);
                    removed = true;
                }
            }
        }
    }

    // ParametricCurve: the straight lines through the points, point i at parameter i ***********

    /**
     * The number of straight lines: one more for a closed shape, which returns to its first point.
     */
    private int segmentCount() {
        final int n = points.size();
        return n < 2 ? 0 : (isClosed() ? n : n - 1);
    }

    /**
     * The index of the line holding parameter t.
     */
    private int segmentAt(double t) {
        return Math.max(0, Math.min(segmentCount() - 1, (int) Math.floor(t)));
    }

    private Vector2 segmentVector(int index) {
        return points.get((index + 1) % points.size()).vectorTo(points.get(index));
    }

    @Override
    public ValueRange getDomain() {
        return ValueRange.of(0, segmentCount());
    }

    @Override
    public Point2 pointAt(double t) {
        final int index = segmentAt(t);
        return Point2.interpolate(points.get(index), points.get((index + 1) % points.size()), t - index);
    }

    /**
     * At a point between two lines the directions of both lines, the one before first.
     */
    @Override
    public EndpointSet<Vector2> derivativeAt(double t) {
        final int count = segmentCount();
        final int index = segmentAt(t);
        final Vector2 vector = segmentVector(index);
        if (t == index && (index > 0 || isClosed())) {
            return EndpointSet.of(segmentVector((index - 1 + count) % count), vector);
        }
        if (t == index + 1 && isClosed() && index + 1 == count) {
            return EndpointSet.of(vector, segmentVector(0));
        }
        return EndpointSet.single(vector);
    }

    @Override
    public EndpointSet<Vector2> secondDerivativeAt(double t) {
        return EndpointSet.single(Vector2.ZERO);
    }

    @Override
    public Dimension<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> getEvaluator() {
        return Dimension.NONRATIONAL_2D;
    }

    @Override
    public DoubleSequence getParamList() {
        return DoubleSequence.generate(segmentCount() + 1, i -> i);
    }

    @Override
    public int getPointsPerSegment() {
        return 1;
    }

    @Override
    public Segment getBoundingBox3D() {
        final BoundingBox3D box = new BoundingBox3D();
        for (Point2 point : points) {
            box.addPoint(point.getX(), point.getY(), 0);
        }
        return box.getOrEmpty();
    }

    @Override
    public boolean isReversed() {
        return isClosed();
    }

    @Override
    public boolean isDegenerate() {
        for (Point2 point : points) {
            if (!point.equals(points.get(0))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public PolygonShape transform(Transform transform) {
        final PolygonShape copy = (PolygonShape) clone();
        copy.points.replaceAll(p -> transform.apply(p).toPoint2());
        return copy;
    }

    @Override
    public PolygonShape reverse() {
        final PolygonShape copy = (PolygonShape) clone();
        Collections.reverse(copy.points);
        return copy;
    }

    /**
     * The open polygon from the point at start to the point at end.
     */
    @Override
    public FlexCurve restrictRange(double start, double end) {
        if (start > end) {
            throw new IllegalArgumentException(String.format("start has to be smaller than end, but %s > %s", start, end));
        }
        final FlexCurve result = new FlexCurve(windingRule);
        result.addPoint(pointAt(start));
        for (int i = (int) Math.floor(start) + 1; i < end; i++) {
            result.addPoint(points.get(i % points.size()));
        }
        result.addPoint(pointAt(end));
        return result;
    }

    /**
     * The points, for a closed shape followed by the first one again.
     */
    @Override
    public PersistentList<Point2> toPoints(Context context) {
        final List<Point2> result = new ArrayList<>(points);
        if (isClosed() && !points.isEmpty()) {
            result.add(points.get(0));
        }
        return PersistentList.fromList(result);
    }

    @Override
    public Shape toShape(Epsilon epsilon) {
        return this;
    }

    /**
     * Builds the path: a move to the first point, lines to the others, and a close if this shape
     * is closed.
     */
    private Path2D toPath() {
        final Path2D.Double path = new Path2D.Double(windingRule.value, points.size() + 1);
        boolean first = true;
        for (Point2 point : points) {
            if (first) {
                path.moveTo(point.getX(), point.getY());
                first = false;
            } else {
                path.lineTo(point.getX(), point.getY());
            }
        }
        if (!first && isClosed()) {
            path.closePath();
        }
        return path;
    }

    @Override
    public Rectangle getBounds() {
        return toPath().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return toPath().getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return toPath().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return toPath().contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return toPath().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return toPath().intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return toPath().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return toPath().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return toPath().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return toPath().getPathIterator(at, flatness);
    }
}
