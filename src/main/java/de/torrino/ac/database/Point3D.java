package de.torrino.ac.database;

import unnamed.Point2;

/**
 * A point with 3D coordinates.
 */
public interface Point3D extends Point2, Coordinates3D
{
}
