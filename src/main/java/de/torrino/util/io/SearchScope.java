package de.torrino.util.io;

/**
 * Where a location is searched for.
 */
public enum SearchScope
{
    /** In every place the locator knows. */
    Everywhere
}
