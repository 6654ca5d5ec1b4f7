/*
 * Accumulates an axis-aligned 3D box from points, segments and other boxes, and exposes its lower
 * corner as the start and its upper corner as the end. min and max are null together while the box
 * is empty. In that state the coordinate and delta getters throw InvalidBoundsException and the
 * span getters return ValueRange.EMPTY. Growth goes through per-axis compare-and-extend steps,
 * while appendPoint shifts both corners by an offset instead of adding a point.
 */
package de.torrino.geom;

import unnamed.MutablePoint;
import unnamed.Point3;

/**
 * A class that can be used to calculate the bounding box of a number of points.
 */
public class BoundingBox3D implements Point3DSink {
    /**
     * Null together with max while the box is empty; addPoint relies on each min coordinate being
     * at most the matching max coordinate.
     */
    private MutablePoint min;
    private MutablePoint max;

    public BoundingBox3D(){
    }

    public BoundingBox3D(Point3... initialPoints) {
        addPoints(initialPoints);
    }

    public BoundingBox3D(Segment boundingLine) {
        // The segment's start and end are taken directly as the lower and upper corners, so they
        // must already be ordered on each axis; an invalid segment leaves the box empty.
        if (boundingLine.isValid()) {
            min = new MutablePoint(boundingLine.getStart());
            max = new MutablePoint(boundingLine.getEnd());
        }
    }

    public BoundingBox3D(Bounds2D boundingBox) {
        if (boundingBox.isValid()) {
            min = new MutablePoint(boundingBox.getMin());
            max = new MutablePoint(boundingBox.getMax());
        }
    }

    @Override
    public Point3 getStart() {
        if (min == null) throw new InvalidBoundsException();
        return min.toPoint3();
    }

    @Override
    public double getStartX() {
        if (min == null) throw new InvalidBoundsException();
        return min.getX();
    }

    @Override
    public double getStartY() {
        if (min == null) throw new InvalidBoundsException();
        return min.getY();
    }

    @Override
    public double getStartZ() {
        if (min == null) throw new InvalidBoundsException();
        return min.getZ();
    }

    @Override
    public Point3 getEnd() {
        if (max == null) throw new InvalidBoundsException();
        return max.toPoint3();
    }

    @Override
    public double getEndX() {
        if (max == null) throw new InvalidBoundsException();
        return max.getX();
    }

    @Override
    public double getEndY() {
        if (max == null) throw new InvalidBoundsException();
        return max.getY();
    }

    @Override
    public double getEndZ() {
        if (max == null) throw new InvalidBoundsException();
        return max.getZ();
    }

    @Override
    public ValueRange getXSpan() {
        return max == null ? ValueRange.EMPTY : new ClosedRange(min.x, max.x);
    }

    @Override
    public ValueRange getYSpan() {
        return max == null ? ValueRange.EMPTY : new ClosedRange(min.y, max.y);
    }

    @Override
    public void addPoint(double x, double y, double z) {
        if (min != null) {
            // The else-if relies on min not exceeding max on each axis. With z from 0 to 2, z = 4
            // moves max.z to 4, z = -1 moves min.z to -1, and z = 1 changes nothing.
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
            if (z > max.z) {
                max.z = z;
            } else if (z < min.z) {
                min.z = z;
            }
        } else {
            // The first point becomes both corners, giving a valid box of zero size.
            min = new MutablePoint(x, y, z);
            max = new MutablePoint(x, y, z);
        }
    }

    @Override
    public void addShape(Segment boundingLine) {
        if (boundingLine.isValid()) {
            Point3 otherMin = boundingLine.getStart();
            Point3 otherMax = boundingLine.getEnd();
            if (min != null) {
                // These are independent ifs because the segment's end may raise a bound while its
                // start lowers the opposite bound on the same axis.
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
                if (otherMax.getZ() > max.z) {
                    max.z = otherMax.getZ();
                }
                if (otherMin.getZ() < min.z) {
                    min.z = otherMin.getZ();
                }
            } else {
                min = new MutablePoint(otherMin);
                max = new MutablePoint(otherMax);
            }
        }
    }

    /**
     * Extends this box so that it also holds another box. An empty box adds nothing.
     *
     * @param other the other box
     */
    public void add(BoundingBox3D other) {
        // Passing the other box's two extreme corners through addPoint covers all of it; other's
        // fields are read directly since it is the same class.
        if (other.isValid()) {
            addPoint(other.min.x, other.min.y, other.min.z);
            addPoint(other.max.x, other.max.y, other.max.z);
        }
    }

    @Override
    public boolean isValid() {
        return min != null;
    }

    /**
     * Moves this bounding box by the given offsets.
     */
    @Override
    public void appendPoint(double x, double y, double z) {
        // An empty box has nothing to move, so offsets are ignored until a point has been added.
        if (isValid()) {
            min.shift(x, y, z);
            max.shift(x, y, z);
        }
    }

    @Override
    public double getDeltaX() {
        // Testing min alone is enough because min and max are assigned as a pair.
        if (min == null) throw new InvalidBoundsException();
        return max.x - min.x;
    }

    @Override
    public double getDeltaY() {
        if (min == null) throw new InvalidBoundsException();
        return max.y - min.y;
    }

    @Override
    public String toString() {
        return isValid() ? "{BoundingBox3D: min=" + min + " max=" + max + "}" : "{BoundingBox3D: <INVALID>}";
    }
}
