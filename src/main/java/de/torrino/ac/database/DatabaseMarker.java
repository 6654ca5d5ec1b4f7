/*
 * Marker interface that adds nothing beyond the BoundaryItem contract.
 */
package de.torrino.ac.database;

public interface DatabaseMarker extends BoundaryItem {
}
