package de.torrino.ac.database;

/**
 * Marks the entries of the symbol tables of a drawing (the records of the TABLES section).
 */
public interface TableRecordMarker {
}
