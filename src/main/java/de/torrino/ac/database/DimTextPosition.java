package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Horizontal position of dimension text (DIMJUST); the code is the constant's position.
 */
public enum DimTextPosition
{
    Centered,
    NextToExtLine1,
    NextToExtLine2,
    AboveExtLine1,
    AboveExtLine2;

    public static final DimTextPosition DEFAULT = Centered;

    private static final DimTextPosition[] VALUES = values();

    public static DimTextPosition of(int code, DimTextPosition defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
