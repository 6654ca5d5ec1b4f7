/*
 * Three axis choices; fromIndex looks an ordinal up in a cached values array through
 * Accessors.getOrDefault, with a caller-given default.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum AxisFilter {
    Both,
    OnlyX,
    OnlyY;

    private static final AxisFilter[] ALL = AxisFilter.values();

    public static AxisFilter fromIndex(final int index, final AxisFilter defaultValue) {
        return Accessors.getOrDefault(ALL, index, defaultValue);
    }
}
