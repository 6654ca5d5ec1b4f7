package de.torrino.drawing;

/**
 * Policy for handling the drawings a drawing references.
 */
public enum LoadPolicy {
    /** The standard handling of references. */
    DEFAULT
}
