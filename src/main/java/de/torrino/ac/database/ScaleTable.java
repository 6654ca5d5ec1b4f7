package de.torrino.ac.database;

/**
 * The collection of the annotation scales of a drawing, as the database reader accesses it.
 */
public final class ScaleTable {
}
