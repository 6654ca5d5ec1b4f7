package de.torrino.ac.database;

/**
 * The collection of the fields of a drawing, as the database reader accesses it.
 */
public final class FieldTable {
}
