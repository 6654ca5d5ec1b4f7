package de.torrino.ac.database;

/**
 * Describes whether a clash candidate allows or forbids
 * name clashes.
 */
public enum ClashKind {
    /** No name clash. */
    NoClash,
    /** A name clash which is allowed. */
    AllowedClash,
    /** A name clash which is forbidden. */
    ForbiddenClash;
}
