/*
 * Declares an empty public class with no fields or methods.
 */
package de.torrino.ac.database;

public class Marker {
}
