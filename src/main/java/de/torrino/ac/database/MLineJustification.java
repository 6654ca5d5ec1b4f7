package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Justification of a multiline relative to its vertices; the code is the constant's position.
 */
public enum MLineJustification
{
    Top,
    Center,
    Bottom;

    private static final MLineJustification[] VALUES = values();

    public static MLineJustification fromCode(int code, MLineJustification defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
