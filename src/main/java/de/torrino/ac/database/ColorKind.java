/*
 * Two-valued enum that tells a named color from an explicit color value.
 */
package de.torrino.ac.database;

public enum ColorKind {
    Named,
    Color;

    private static final ColorKind[] VALUES = values();
}
