/*
 * Accumulates an axis-aligned box around the points and bounds fed to it through addPoint and
 * addShape. The two mutable corners are null together while nothing has been added, which is the
 * empty state that isValid reports. In that state the coordinate getters throw
 * InvalidBoundsException and the range getters return ValueRange.EMPTY. clear returns the box to
 * that state, and translate moves both corners at once.
 */
package de.torrino.geom;

import java.awt.geom.Rectangle2D;

import unnamed.MutablePoint2Impl;
import unnamed.Point2;

/**
 * A class that can be used to calculate the bounding box of a number of points.
 */
public class BoundingBox2D implements PointSink {
    /**
     * Null together with max until the first point or valid shape arrives; addPoint relies on each
     * min coordinate being at most the matching max coordinate.
     */
    private MutablePoint2Impl min;
    private MutablePoint2Impl max;

    public BoundingBox2D() {
    }

    public BoundingBox2D(Bounds2D boundingBox) {
        // Invalid source bounds leave this box empty instead of copying corners from it.
        if (boundingBox.isValid()) {
            min = new MutablePoint2Impl(boundingBox.getMin());
            max = new MutablePoint2Impl(boundingBox.getMax());
        }
    }

    public BoundingBox2D(Rectangle2D rectangle) {
        this(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /**
     * Adding two opposite corners lets addPoint order them, so a negative size still works: x = 2
     * and w = -3 give an x range from -1 to 2.
     */
    public BoundingBox2D(double x, double y, double w, double h) {
        addPoint(x, y);
        addPoint(x + w, y + h);
    }

    @Override
    public Point2 getMin() {
        if (min == null) throw new InvalidBoundsException();
        return min.toPoint();
    }

    @Override
    public double getMinX() {
        if (min == null) throw new InvalidBoundsException();
        return min.getX();
    }

    @Override
    public double getMinY() {
        if (min == null) throw new InvalidBoundsException();
        return min.getY();
    }

    @Override
    public Point2 getMax() {
        if (max == null) throw new InvalidBoundsException();
        return max.toPoint();
    }

    @Override
    public double getMaxX() {
        if (max == null) throw new InvalidBoundsException();
        return max.getX();
    }

    @Override
    public double getMaxY() {
        if (max == null) throw new InvalidBoundsException();
        return max.getY();
    }

    @Override
    public ValueRange getXRange() {
        // Only max is tested because min and max are assigned as a pair.
        return max == null? ValueRange.EMPTY : new ClosedRange(min.x, max.x);
    }

    @Override
    public ValueRange getYRange() {
        return max == null? ValueRange.EMPTY : new ClosedRange(min.y, max.y);
    }

    @Override
    public void addPoint(double x, double y) {
        if (min != null) {
            // Since min.x <= max.x, a value above max.x cannot also be below min.x, so else-if is
            // enough. With x from 1 to 3, adding 5 raises max.x and adding 0 lowers min.x, while
            // equal values change nothing.
            if (x > max.x) {
                max.x = x;
            } else if (x < min.x) {
                min.x = x;
            }
            if (y > max.y) {
                max.y = y;
            } else if (y < min.y) {
                min.y = y;
            }
        } else {
            min = new MutablePoint2Impl(x, y);
            max = new MutablePoint2Impl(x, y);
        }
    }

    @Override
    public void addShape(Bounds2D bounds) {
        if (bounds.isValid()) {
            Point2 otherMin = bounds.getMin();
            Point2 otherMax = bounds.getMax();
            if (min != null) {
                // These are separate ifs because the other box's max may raise the top while its
                // min lowers the bottom on the same axis.
                if (otherMax.getX() > max.x) {
                    max.x = otherMax.getX();
                }
                if (otherMin.getX() < min.x) {
                    min.x = otherMin.getX();
                }
                if (otherMax.getY() > max.y) {
                    max.y = otherMax.getY();
                }
                if (otherMin.getY() < min.y) {
                    min.y = otherMin.getY();
                }
            } else {
                min = new MutablePoint2Impl(otherMin);
                max = new MutablePoint2Impl(otherMax);
            }
        }
    }

    @Override
    public boolean isValid() {
        return min != null;
    }

    /**
     * Translate this bounding box.
     *
     * @param dx the x shift
     * @param dy the y shift
     */
    public void translate(double dx, double dy) {
        if (isValid()) {
            min.translate(dx, dy);
            max.translate(dx, dy);
        }
    }

    public void clear() {
        min = max = null;
    }

    @Override
    public String toString() {
        return isValid()? "{BoundingBox2D: min=" + min + " max=" + max + "}" : "{BoundingBox2D: <INVALID>}";
    }
}
