package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Justification of multileader text; the codes start at 1 for left.
 */
public enum TextJustify
{
    Left,
    Center,
    Right;

    private static final TextJustify[] VALUES = values();

    public static TextJustify fromCode(int code, TextJustify defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code - 1, defaultValue);
    }
}
