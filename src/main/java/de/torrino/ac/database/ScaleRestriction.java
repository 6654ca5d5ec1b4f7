/*
 * Two scaling restrictions for a dynamic block instance, decoded by ordinal position.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Scaling restriction of a dynamic block instance
 */
public enum ScaleRestriction
{
    Unrestricted,
    UniformOnly;

    public static final ScaleRestriction[] VALUES = values();

    /**
     * Index 1 yields UniformOnly; other indexes go through Accessors.getOrDefault with the given
     * default.
     */
    public static ScaleRestriction fromIndex(int index, ScaleRestriction defaultValue) {
        return Accessors.getOrDefault(VALUES, index, defaultValue);
    }
}
