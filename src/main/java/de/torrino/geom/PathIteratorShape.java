/*
 * Lets a path iterator be passed where a Shape is needed. The bounds are zero-sized rectangles at
 * the origin, and every containment and intersection test returns false. Both getPathIterator
 * methods hand back the same wrapped instance, so all callers share its position.
 */
package de.torrino.geom;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a {@link Shape} wrapper for a {@link PathIterator}.
 * The {@code bounds} return an empty rectangle, <tt>contains</tt> always return {@code false}.
 */

class PathIteratorShape implements Shape
{
    private final PathIterator iterator;

    PathIteratorShape(PathIterator iterator)
    {
        this.iterator = iterator;
    }


    public Rectangle getBounds()
    {
        return new Rectangle();
    }


    public Rectangle2D getBounds2D()
    {
        // A java.awt.Rectangle serves as the Rectangle2D here; its zero width and height make
        // isEmpty true.
        return new Rectangle();
    }


    public boolean contains(double v, double v1)
    {
        return false;
    }


    public boolean contains(Point2D point2D)
    {
        return false;
    }


    public boolean intersects(double v, double v1, double v2, double v3)
    {
        return false;
    }


    public boolean intersects(Rectangle2D rectangle2D)
    {
        return false;
    }


    public boolean contains(double v, double v1, double v2, double v3)
    {
        return false;
    }


    public boolean contains(Rectangle2D rectangle2D)
    {
        return false;
    }


    public PathIterator getPathIterator(AffineTransform affineTransform)
    {
        // The transform and the flatness are ignored; coordinates come out exactly as the wrapped
        // iterator yields them.
        return iterator;
    }


    public PathIterator getPathIterator(AffineTransform affineTransform, double v)
    {
        return iterator;
    }
}
