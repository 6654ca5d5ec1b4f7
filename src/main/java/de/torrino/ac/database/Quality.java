package de.torrino.ac.database;

/**
 * The quality of a rendered display.
 */
public enum Quality {
    Medium
}
