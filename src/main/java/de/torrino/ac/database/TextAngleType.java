package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * How the angle of multileader text is chosen; the code is the constant's position.
 */
public enum TextAngleType
{
    InsertAngle,
    Horizontal,
    AlwaysRightReading;

    private static final TextAngleType[] VALUES = values();

    public static TextAngleType fromCode(int code, TextAngleType defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
