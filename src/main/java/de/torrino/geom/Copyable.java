package de.torrino.geom;

import unnamed.AffineMap;
import unnamed.Coordinates2D;
import unnamed.Point2;

/**
 * A polygon shape built point by point: the first point starts it, every further point adds a
 * straight line.
 */
public interface Copyable extends GeomShape {
    /**
     * Adds a point.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    void addPoint(double x, double y);

    /**
     * Adds a point.
     *
     * @param point the point
     */
    default void addPoint(Coordinates2D point) {
        addPoint(point.getX(), point.getY());
    }

    /**
     * Returns the last point added.
     *
     * @return the current end point
     * @throws java.util.NoSuchElementException if no point was added yet
     */
    Point2 currentPoint();

    /**
     * Maps every point of this shape.
     *
     * @param map the mapping
     */
    void transform(AffineMap map);

    /**
     * Removes every point whose kink between its neighbours is not larger than the given angle, so
     * that nearly straight runs become one line.
     *
     * @param epsilon the largest kink that is removed
     */
    void addTolerance(Angle epsilon);
}
