package de.torrino.ac.database;

/**
 * The kind of an OLE object.
 */
public enum OleType {
    /** Not known (yet). */
    Unknown
}
