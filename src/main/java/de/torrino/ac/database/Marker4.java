/*
 * Declares an empty package-private class with no members.
 */
package de.torrino.ac.database;

class Marker4 {
}
