package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * A policy describing if, when and how a dimension is to be updated after
 * its measured drawing entity has changed.
 */
public enum DimUpdatePolicy
{
    /** The dimension will <strong>never</strong> be updated. */
    Never,
    /** The dimension updating is user defined. */
    UserDefined,
    /** The dimension will <strong>always</strong> be updated. */
    Always;

    /**
     * Cached so that lookups do not copy the array that values() returns on every call.
     */
    private static final DimUpdatePolicy[] constants = values();

    /**
     * Always is passed as the fallback for codes that match no constant, rather than a
     * caller-chosen default.
     */
    public static DimUpdatePolicy fromCode(short s)
    {
        return Accessors.getOrDefault(constants, s, Always);
    }
}
