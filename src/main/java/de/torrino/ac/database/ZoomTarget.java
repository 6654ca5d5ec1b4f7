/*
 * Enumerates the targets a zoom can fit the view to.
 */
package de.torrino.ac.database;

public enum ZoomTarget {
    Screen,
    Extents,
    Limits,
    View,
    Window,
    Layout
}
