package de.torrino.ac.database;

/**
 * Marker interface for targets of clash reports.
 */
public interface NamedTarget<T> {
}
