package de.torrino.ac.database;

/**
 * The collection of the sections of a drawing, as the database reader accesses it.
 */
public final class SectionTable {
}
