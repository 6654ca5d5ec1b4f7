package de.torrino.ac.database;

/**
 * How the edges of a shaded display are drawn.
 */
public enum DisplayMode {
    /** Isolines are drawn. */
    IsoLines
}
