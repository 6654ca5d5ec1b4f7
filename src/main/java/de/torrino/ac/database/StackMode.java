package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * How fractions are stacked in dimension text (DIMFRAC); the code is the constant's position.
 */
public enum StackMode
{
    Horizontal,
    Diagonal,
    NotStacked;

    private static final StackMode[] VALUES = values();

    public static StackMode of(int code, StackMode defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
