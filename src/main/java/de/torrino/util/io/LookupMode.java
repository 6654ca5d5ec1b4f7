package de.torrino.util.io;

/**
 * How a location specification is matched when it is looked up.
 */
public enum LookupMode
{
    /** The specification must be found as given. */
    Strict
}
