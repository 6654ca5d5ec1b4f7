/*
 * Three vertical alignments whose numeric codes are their declaration indices.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Vertical alignment.
 */
public enum VerticalAlignment {
    Top,
    Middle,
    Bottom;

    /** All values. */
    private static final VerticalAlignment[] allAlignments = values();

    public static VerticalAlignment fromCode(final short code, final VerticalAlignment defaultValue) {
        // Code 0 gives Top, 1 gives Middle and 2 gives Bottom; the lookup is also given
        // defaultValue.
        return Accessors.getOrDefault(allAlignments, code, defaultValue);
    }
}
