/*
 * Keeps four coordinates fixed after construction as bounds that always report themselves valid;
 * getMin and getMax build new points from the fields on each call, and toImmutable hands back the
 * instance itself.
 */
package de.torrino.geom;

import unnamed.Point2;

/**
 * Valid 2D bounds that never change.
 */
public final class ImmutableBounds2D implements Bounds2D {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    /**
     * The values are stored as given, without ordering or checking them.
     */
    public ImmutableBounds2D(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public ImmutableBounds2D(Point2 min, Point2 max) {
        this(min.getX(), min.getY(), max.getX(), max.getY());
    }

    /**
     * Copies valid bounds.
     *
     * @param bounds the bounds to copy
     * @throws InvalidBoundsException if the bounds are invalid
     */
    public ImmutableBounds2D(Bounds2D bounds) {
        // Any InvalidBoundsException comes from the getters of the given bounds; this class throws
        // none itself.
        this(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
    }

    @Override
    public Point2 getMin() {
        return Point2.of(minX, minY);
    }

    @Override
    public double getMinX() {
        return minX;
    }

    @Override
    public double getMinY() {
        return minY;
    }

    @Override
    public Point2 getMax() {
        return Point2.of(maxX, maxY);
    }

    @Override
    public double getMaxX() {
        return maxX;
    }

    @Override
    public double getMaxY() {
        return maxY;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bounds2D toImmutable() {
        return this;
    }

    @Override
    public String toString() {
        // Bounds from (0,1) to (2,3) print as <0.0,1.0 -> 2.0,3.0>.
        return "<" + minX + "," + minY + " -> " + maxX + "," + maxY + ">";
    }
}
