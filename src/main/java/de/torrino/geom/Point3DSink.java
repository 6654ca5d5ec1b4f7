package de.torrino.geom;

import unnamed.Coordinates;
import unnamed.Coordinates2D;
import unnamed.Point3;

/**
 * 3D bounds that grow by the points and bounds added to them.
 */
public interface Point3DSink extends Segment {
    /**
     * Adds a point.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the z coordinate
     */
    void addPoint(double x, double y, double z);

    /**
     * Adds a point.
     *
     * @param point the point
     */
    default void addPoint(Coordinates point) {
        addPoint(point.getX(), point.getY(), point.getZ());
    }

    /**
     * Adds a 2D point at z = 0.
     *
     * @param point the point
     */
    default void addPoint(Coordinates2D point) {
        addPoint(point.getX(), point.getY(), 0.0);
    }

    /**
     * Adds points in their order.
     *
     * @param points the points
     */
    default void addPoints(Point3... points) {
        for (Point3 point : points) {
            addPoint(point);
        }
    }

    /**
     * Adds points in their order.
     *
     * @param points the points
     */
    default void addPoints(Iterable<? extends Coordinates> points) {
        for (Coordinates point : points) {
            addPoint(point);
        }
    }

    /**
     * Adds the volume of other bounds. Invalid bounds add nothing.
     *
     * @param bounds the bounds
     */
    void addShape(Segment bounds);

    /**
     * Moves the collected bounds by the given offsets.
     *
     * @param dx the x offset
     * @param dy the y offset
     * @param dz the z offset
     */
    void appendPoint(double dx, double dy, double dz);
}
