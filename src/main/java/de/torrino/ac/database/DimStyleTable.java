package de.torrino.ac.database;

/**
 * The collection of the dimension styles of a drawing, as the database reader accesses it.
 */
public final class DimStyleTable {
}
