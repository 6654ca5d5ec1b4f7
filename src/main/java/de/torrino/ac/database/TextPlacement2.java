package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Multi-line text placement
 */
public enum TextPlacement2
{
    BeforeText,
    AboveText,
    Suppressed;

    private static final TextPlacement2[] VALUES = TextPlacement2.values();

    /**
     * Looks up by ordinal: 0 BeforeText, 1 AboveText, 2 Suppressed.
     */
    public static TextPlacement2 fromIndex(int index, TextPlacement2 defaultValue) {
        return Accessors.getOrDefault(VALUES, index, defaultValue);
    }
}
