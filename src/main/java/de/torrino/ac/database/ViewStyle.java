package de.torrino.ac.database;

/**
 * The snap style of a viewport; the code is the ordinal.
 */
public enum ViewStyle {
    /** Rectangular snap. */
    Standard,
    /** Isometric snap. */
    Isometric
}
