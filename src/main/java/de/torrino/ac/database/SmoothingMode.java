package de.torrino.ac.database;

/**
 * The smoothing of a rendered display.
 */
public enum SmoothingMode {
    /** No smoothing. */
    None
}
