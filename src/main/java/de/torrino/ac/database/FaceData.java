package de.torrino.ac.database;

/**
 * A face collected by a {@link PolylineBuilder} for the polyface mesh it builds.
 */
public class FaceData {
}
