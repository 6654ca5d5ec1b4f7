package de.torrino.ac.database;

/**
 * Marker interface.
 */
public interface ContextMarker // NOPMD
{
  // no own methods
}
