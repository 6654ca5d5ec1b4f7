package de.torrino.ac.database;

/**
 * The collection of the spatial index of a drawing, as the database reader accesses it.
 */
public final class SpatialTable {
}
