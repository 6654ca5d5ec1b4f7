/*
 * Lists three placements relative to text, decoded from a stored number by ordinal position.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Multi-line text placement
 */
public enum ArcSymbolPosition
{
    BeforeText,
    AboveText,
    Suppressed;

    private static final ArcSymbolPosition[] VALUES = ArcSymbolPosition.values();

    /**
     * Index 1 gives AboveText.
     */
    public static ArcSymbolPosition fromIndex(int index, ArcSymbolPosition defaultValue) {
        return Accessors.getOrDefault(VALUES, index, defaultValue);
    }
}
