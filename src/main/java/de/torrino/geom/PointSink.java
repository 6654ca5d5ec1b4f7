package de.torrino.geom;

import unnamed.Coordinates2D;

/**
 * 2D bounds that grow by the points and bounds added to them.
 */
public interface PointSink extends Bounds2D {
    /**
     * Adds a point.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    void addPoint(double x, double y);

    /**
     * Adds a point; only its x and y are used.
     *
     * @param point the point
     */
    default void addPoint(Coordinates2D point) {
        addPoint(point.getX(), point.getY());
    }

    /**
     * Adds the area of other bounds. Invalid bounds add nothing.
     *
     * @param bounds the bounds
     */
    void addShape(Bounds2D bounds);
}
