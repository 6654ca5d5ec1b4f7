package de.torrino.geom;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A {@link PathBuilder} that keeps its segments in a {@link Path2D}. The default winding rule is
 * {@link WindingRule#NonZero}.
 */
abstract class AbstractPath implements PathBuilder {
    private final Path2D.Double path;
    /**
     * Set by {@link #startSubpath()}: the next line starts a new subpath with a move instead.
     */
    private boolean newSubpath;

    AbstractPath() {
        this(WindingRule.NonZero);
    }

    AbstractPath(WindingRule windingRule) {
        path = new Path2D.Double(windingRule.value);
    }

    /**
     * Copies the segments and the winding rule of a shape.
     */
    AbstractPath(Shape shape) {
        path = new Path2D.Double(shape);
    }

    public void setWindingRule(WindingRule windingRule) {
        path.setWindingRule(windingRule.value);
    }

    /**
     * Counts the segments, moves and closes included.
     *
     * @return the number of segments
     */
    public int segmentCount() {
        int count = 0;
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            ++count;
        }
        return count;
    }

    /**
     * Returns whether this path has no segments at all.
     *
     * @return {@code true} if empty
     */
    public boolean isEmpty() {
        return path.getPathIterator(null).isDone();
    }

    @Override
    public boolean isEmptyPath() {
        return isEmpty();
    }

    @Override
    public void moveTo(double x, double y) {
        newSubpath = false;
        path.moveTo(x, y);
    }

    /**
     * Right after {@link #startSubpath()} the line starts a new subpath with a move to its end
     * point.
     */
    @Override
    public void lineTo(double x, double y) {
        if (newSubpath) {
            moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    public void quadTo(double cx0, double cy0, double x1, double y1) {
        path.quadTo(cx0, cy0, x1, y1);
    }

    @Override
    public void curveTo(double cx0, double cy0, double cx1, double cy1, double x1, double y1) {
        path.curveTo(cx0, cy0, cx1, cy1, x1, y1);
    }

    @Override
    public void closePath() {
        path.closePath();
    }

    @Override
    public void appendShape(Shape shape, boolean connect) {
        path.append(shape, connect);
    }

    @Override
    public void appendPath(PathIterator pathIterator, boolean connect) {
        path.append(pathIterator, connect);
    }

    @Override
    public void reset() {
        newSubpath = false;
        path.reset();
    }

    @Override
    public void startSubpath() {
        newSubpath = true;
    }

    /**
     * Building is done: the storage is cut to the segments held.
     */
    @Override
    public void finishPath() {
        newSubpath = false;
        path.trimToSize();
    }

    @Override
    public Rectangle getBounds() {
        return path.getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return path.getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return path.contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return path.contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path.getPathIterator(at, flatness);
    }
}
