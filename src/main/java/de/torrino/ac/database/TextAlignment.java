package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Alignment of multileader text lines; the codes start at 1 for left.
 */
public enum TextAlignment
{
    Left,
    Center,
    Right;

    private static final TextAlignment[] VALUES = values();

    public static TextAlignment fromCode(int code, TextAlignment defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code - 1, defaultValue);
    }
}
