package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Alignment of the label text of section and detail view styles; the code is the constant's
 * position.
 */
public enum TextAlignmentType
{
    Left,
    Center,
    Right;

    private static final TextAlignmentType[] VALUES = values();

    public static TextAlignmentType fromIndex(int code, TextAlignmentType defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
