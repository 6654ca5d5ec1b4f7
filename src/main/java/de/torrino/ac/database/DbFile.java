package de.torrino.ac.database;

/**
 * A drawing file that the model accessor creates.
 */
public final class DbFile {
}
