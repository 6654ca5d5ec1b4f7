package de.torrino.ac.database;

import unnamed.Accessors;

public enum DimLeaderMode
{
    /** Dim line and associated text move together */
    MoveLineWithText,
    /** Add a leader line when the text is moved */
    AddLeader,
    /** Dim line stays and associated text is moved freely */
    MoveFreely;

    /**
     * Cached so that lookups do not copy the array that values() returns on every call.
     */
    private static final DimLeaderMode[] constants = values();

    /**
     * The index is the ordinal, so the declaration order must stay fixed.
     */
    public static DimLeaderMode fromIndex(int i, DimLeaderMode defaultValue)
    {
        return Accessors.getOrDefault(constants, i, defaultValue);
    }
}
