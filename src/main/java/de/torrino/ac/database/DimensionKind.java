package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The unit type of table cell values; the code is the constant's position.
 */
public enum DimensionKind
{
    None,
    Distance,
    Angle,
    Area,
    Volume,
    Currency,
    Percentage;

    private static final DimensionKind[] VALUES = values();

    public static DimensionKind of(int code, DimensionKind defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
