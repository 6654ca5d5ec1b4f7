package de.torrino.ac.database;

/**
 * An additional note attached to an error report.
 */
public interface ErrorNote {
}
