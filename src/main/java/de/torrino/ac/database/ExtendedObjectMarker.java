package de.torrino.ac.database;

/**
 * A marker interface for extended objects.
 */
public interface ExtendedObjectMarker extends StyledObject
{
}
