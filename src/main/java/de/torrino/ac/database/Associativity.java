package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Associativity of patterns, dimensions, leaders, and other objects.
 */
public enum Associativity
{
    Exploded,
    NonAssociative,
    Associative;

    private static final Associativity[] VALUES = values();

    /**
     * Looks up by ordinal: 0 Exploded, 1 NonAssociative, 2 Associative.
     */
    public static Associativity fromIndex(int index, Associativity defaultValue) {
        return Accessors.getOrDefault(VALUES, index, defaultValue);
    }
}
