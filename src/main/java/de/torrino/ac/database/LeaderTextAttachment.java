package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Where a multileader line attaches to its text; the code is the constant's position.
 */
public enum LeaderTextAttachment
{
    TopOfTopLine,
    MiddleOfTopLine,
    MiddleOfText,
    MiddleOfBottomLine,
    BottomOfBottomLine,
    BottomLine,
    BottomOfTopLineUnderlineBottomLine,
    BottomOfTopLineUnderlineTopLine,
    BottomOfTopLineUnderlineAll,
    CenterOfText,
    CenterOfTextUnderlineAll;

    private static final LeaderTextAttachment[] VALUES = values();

    public static LeaderTextAttachment fromCode(int code, LeaderTextAttachment defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
