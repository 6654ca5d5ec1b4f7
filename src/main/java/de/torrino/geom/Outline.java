package de.torrino.geom;

import unnamed.Coordinates;
import unnamed.Point3;

/**
 * The outline of a polygon through 3D points, seen as the box around its points. Without points
 * it is invalid.
 */
public final class Outline implements Segment {
    private final BoundingBox3D bounds = new BoundingBox3D();

    /**
     * @param points the points in polygon order
     * @param closed whether the last point connects back to the first; closing adds no point, so
     *               the box is the same either way
     */
    public Outline(Iterable<? extends Coordinates> points, boolean closed) {
        for (Coordinates point : points) {
            bounds.addPoint(point);
        }
    }

    @Override
    public Point3 getStart() {
        return bounds.getStart();
    }

    @Override
    public Point3 getEnd() {
        return bounds.getEnd();
    }

    @Override
    public boolean isValid() {
        return bounds.isValid();
    }

    @Override
    public String toString() {
        return isValid() ? ("{Outline: min=" + getStart() + " max=" + getEnd() + "}") : "{Outline: <INVALID>}";
    }
}
