package de.torrino.ac.database;

import java.util.Arrays;
import java.util.List;
import java.util.function.ToDoubleFunction;

import de.torrino.geom.Point3DSink;

import unnamed.Point2;
import unnamed.Point3;
import unnamed.Transform;

/**
 * The points of a polyline, circle, arc or ellipse approximated by straight segments, collected
 * in order and handed to a sink. A closed outline is joined from its last point back to the
 * first.
 */
public class PolylineShape {
    /** The number of segments a full circle is approximated with. */
    public static final int CIRCLE_SEGMENTS = CircleShapeDrawer.CIRCLE_SEGMENTS;

    private double[] coordinates;
    private int size;
    private boolean closed;

    /**
     * @param capacity the expected number of points
     */
    public PolylineShape(final int capacity) {
        this.coordinates = new double[3 * Math.max(1, capacity)];
    }

    /**
     * The shape of a lightweight polyline: straight segments, and arcs for the vertices with a
     * bulge.
     *
     * @param vertices     the vertices
     * @param closed       whether the last vertex is joined to the first
     * @param maxArcPoints the number of segments a full circle is approximated with
     * @return the shape
     */
    public static PolylineShape create(final List<PolylineVertex> vertices, final boolean closed, final int maxArcPoints) {
        return build(vertices, PolylineVertex::getBulge, closed, maxArcPoints);
    }

    /**
     * The shape of an old style 2D polyline: straight segments, and arcs for the vertices with a
     * bulge.
     *
     * @param vertices the vertices
     * @param closed   whether the last vertex is joined to the first
     * @param segments the number of segments a full circle is approximated with
     * @return the shape
     */
    public static PolylineShape of(final List<Vertex2D> vertices, final boolean closed, final int segments) {
        return build(vertices, Vertex2D::getBulge, closed, segments);
    }

    /**
     * Adds the points of the segments between the vertices: a bulge b turns the segment starting
     * at its vertex into an arc with the included angle 4 atan(b), counter-clockwise for b &gt; 0.
     */
    private static <V extends Point2> PolylineShape build(final List<V> vertices, final ToDoubleFunction<V> bulge,
                                                          final boolean closed, final int segments) {
        final PolylineShape shape = new PolylineShape(vertices.size());
        final int n = vertices.size();
        final int last = closed ? n : n - 1;
        if (n > 0) {
            shape.addPoint(vertices.get(0).getX(), vertices.get(0).getY());
        }
        for (int i = 0; i < last; i++) {
            final V from = vertices.get(i);
            final V to = vertices.get((i + 1) % n);
            final double b = bulge.applyAsDouble(from);
            if (b != 0.0) {
                final double dx = to.getX() - from.getX();
                final double dy = to.getY() - from.getY();
                final double f = (1 - b * b) / (4 * b);
                final double cx = from.getX() + dx / 2 - dy * f;
                final double cy = from.getY() + dy / 2 + dx * f;
                final double radius = Math.hypot(from.getX() - cx, from.getY() - cy);
                final double start = Math.atan2(from.getY() - cy, from.getX() - cx);
                final double sweep = 4 * Math.atan(b);
                final int steps = Math.max(2, (int) Math.ceil(Math.abs(sweep) * segments / (2 * Math.PI)));
                for (int k = 1; k < steps; k++) {
                    final double a = start + sweep * k / steps;
                    shape.addPoint(cx + radius * Math.cos(a), cy + radius * Math.sin(a));
                }
            }
            if (i < n - 1) {
                shape.addPoint(to.getX(), to.getY());
            }
        }
        if (closed) {
            shape.close();
        }
        return shape;
    }

    /**
     * Adds a point in the plane z = 0.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     */
    public void addPoint(final double x, final double y) {
        addPoint(x, y, 0.0);
    }

    /**
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param z the Z coordinate
     */
    public void addPoint(final double x, final double y, final double z) {
        if (3 * size + 3 > coordinates.length) {
            coordinates = Arrays.copyOf(coordinates, 2 * coordinates.length + 3);
        }
        coordinates[3 * size] = x;
        coordinates[3 * size + 1] = y;
        coordinates[3 * size + 2] = z;
        size++;
    }

    /**
     * @param point the next point
     */
    public void add(final Point3 point) {
        addPoint(point.getX(), point.getY(), point.getZ());
    }

    /**
     * Closes the outline: drawing joins the last point back to the first.
     */
    public void close() {
        closed = true;
    }

    /**
     * Hands the points to the sink, each transformed, and the first one again if closed.
     *
     * @param sink      receives the points
     * @param transform transformation from the points' to the sink's coordinates
     */
    public void draw(final Point3DSink sink, final Transform transform) {
        for (int i = 0; i < size; i++) {
            sink.addPoint(transform.transformPoint(Point3.of(coordinates[3 * i], coordinates[3 * i + 1], coordinates[3 * i + 2])));
        }
        if (closed && size > 0) {
            sink.addPoint(transform.transformPoint(Point3.of(coordinates[0], coordinates[1], coordinates[2])));
        }
    }
}
