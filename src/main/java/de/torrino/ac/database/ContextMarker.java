package de.torrino.ac.database;

/**
 * Marker interface.
 */
public interface ContextMarker extends Marker // NOPMD
{
  // no own methods
}
