package de.torrino.ac.database;

/**
 * A vertex collected by a {@link PolylineBuilder} for the polyface mesh it builds.
 */
public class VertexData {
}
