/*
 * Grows an approximate enclosing circle step by step from points and bounds, keeping a mutable
 * center and a radius. A null center marks the empty state, in which radius is NaN and the getters
 * throw InvalidBoundsException. getMin and getMax return the corners of the square around the
 * circle.
 */
package de.torrino.geom;

import unnamed.FixedPoint;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.Point2Impl;
import unnamed.Vector2;
import unnamed.VectorConstants;

/**
 * A class that can be used to calculate a bounding circle of a number of points.
 * <p>
 * This does <b>not</b> necessarily produce the smallest enclosing circle, only an approximation.
 */
public class BoundingCircle2D implements PointSink {
    private MutablePoint2Impl center;
    /**
     * NaN until the first point or shape arrives; addPoint then starts it at 0.
     */
    private double radius = Double.NaN;

    public BoundingCircle2D() {
    }

    public BoundingCircle2D(Point2 center, double radius) {
        this.center = new MutablePoint2Impl(center);
        this.radius = radius;
    }

    @Override
    public Point2 getCenter() {
        if (isValid()) {
            return center.toPoint();
        }
        throw new InvalidBoundsException();
    }

    @Override
    public double getCenterX() {
        if (!isValid()) {
            throw new InvalidBoundsException();
        }
        return center.getX();
    }

    @Override
    public double getCenterY() {
        if (!isValid()) {
            throw new InvalidBoundsException();
        }
        return center.getY();
    }

    @Override
    public double getRadius() {
        if (isValid()) {
            return radius;
        }
        throw new InvalidBoundsException();
    }

    @Override
    public Point2 getMin() {
        if (isValid()) {
            return new Point2Impl(center.getX() - radius, center.getY() - radius);
        }
        throw new InvalidBoundsException();
    }

    @Override
    public Point2 getMax() {
        if (isValid()) {
            return new Point2Impl(center.getX() + radius, center.getY() + radius);
        }
        throw new InvalidBoundsException();
    }

    /**
     * Returns the size of this "bounding range".
     *
     * @return a vector
     */
    @Override
    public Vector2 getSize() {
        // There is no validity check here, so an empty circle gives NaN for both components.
        return new FixedPoint(2 * radius, 2 * radius);
    }

    @Override
    public void addPoint(double x, double y) {
        if (center != null) {
            // This is the vector from the new point to the center, and its length is the point's
            // distance from the center.
            VectorConstants vector = new VectorConstants(center.getX() - x, center.getY() - y);
            double length = vector.length();
            // Points on or inside the circle change nothing, and length > radius >= 0 also rules
            // out a division by zero below.
            if (length > radius) {
                // The new circle spans from the new point to the far side of the old one. For
                // center (0,0), radius 1 and point (3,0): length 3, radius 2, r = 2/3 and center x
                // = 3 + 2/3 * (-3) = 1, which covers x from -1 to 3.
                radius = (radius + length) / 2;
                double r = radius / length;
                center.x = x + r * vector.x;
                center.y = y + r * vector.y;
            }
        } else {
            center = new MutablePoint2Impl(x, y);
            radius = 0;
        }
    }

    @Override
    public void addShape(Bounds2D bounds) {
        if (bounds.isValid()) {
            // For bounds using the Bounds2D defaults, these are the box midpoint and half its
            // diagonal, so a box is treated as its enclosing circle.
            Point2 otherCenter = bounds.getCenter();
            double otherRadius = bounds.getRadius();
            if (center != null) {
                Vector2 v = center.vectorTo(otherCenter);
                double length = v.length();
                // only grow if the other circle is not already inside
                if (length + otherRadius > radius) {
                    // If length were 0, the outer test would need otherRadius > radius, which
                    // lands in this branch, so the division below never sees a length of 0.
                    if (radius + length <= otherRadius) {
                        // this circle lies inside the other one
                        center = new MutablePoint2Impl(otherCenter);
                        radius = otherRadius;
                    } else {
                        // The new radius is half the extent of both circles along the line through
                        // their centers: radii 1 and 1 four units apart give (1 + 4 + 1) / 2 = 3.
                        radius = (radius + length + otherRadius) / 2;
                        double r = (radius - otherRadius) / length;
                        center.x = otherCenter.getX() + r * v.getX();
                        center.y = otherCenter.getY()   + r * v.getY();
                    }
                }
            } else {
                center = new MutablePoint2Impl(otherCenter);
                radius = otherRadius;
            }
        }
    }

    @Override
    public boolean isValid() {
        return center != null;
    }

    @Override
    public String toString() {
        // Also prints when empty, showing a null center and a NaN radius.
        return "{BoundingCircle2D: center=" + center + " radius=" + radius + "}";
    }
}
