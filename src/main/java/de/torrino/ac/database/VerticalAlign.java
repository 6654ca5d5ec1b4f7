package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Vertical alignment of single line text (DXF group 73); the code is the constant's position.
 */
public enum VerticalAlign
{
    Baseline,
    Bottom,
    Center,
    Top;

    private static final VerticalAlign[] VALUES = values();

    /**
     * Returns the alignment with the given code; an unknown code gives Baseline.
     */
    public static VerticalAlign fromIndex(int code)
    {
        return Accessors.getOrDefault(VALUES, code, Baseline);
    }
}
