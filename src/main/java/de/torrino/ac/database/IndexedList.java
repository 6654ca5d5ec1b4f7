package de.torrino.ac.database;

/**
 * Marks entities whose texts are indexed for searching.
 */
public interface IndexedList {
}
