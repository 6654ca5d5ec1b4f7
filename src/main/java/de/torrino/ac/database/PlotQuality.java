/*
 * Enumerates plot quality levels; fromCode maps a numeric code by position and falls back to
 * Normal.
 */
package de.torrino.ac.database;

public enum PlotQuality {
    Draft,
    Preview,
    Normal,
    Presentation,
    Maximum,
    Custom;

    private static final PlotQuality[] VALUES = values();

    public static PlotQuality fromCode(int code) {
        return unnamed.Accessors.getOrDefault(VALUES, code, Normal);
    }
}
