package de.torrino.ac.database;

import unnamed.Point2;

/**
 * A point with 3D coordinates.
 */
public interface Point3D extends Point2, Coordinates3D
{
    /**
     * @return the width at this point, towards the next point
     */
    double getStartWidth();

    /**
     * @return the width at the next point, as seen from this one
     */
    double getEndWidth();

    /**
     * @return the bulge of the segment starting here: the tangent of a quarter of its arc angle,
     *         0 for a straight segment
     */
    double getBulge();
}
