package de.torrino.ac.database;

/**
 * The collection of the raster image definitions of a drawing, as the database reader accesses it.
 */
public final class ImageTable {
}
