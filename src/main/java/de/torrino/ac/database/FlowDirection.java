package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The direction in which the rows of a table follow each other; the code is the ordinal.
 */
public enum FlowDirection {
    Downwards,
    Upwards;

    private static final FlowDirection[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the direction of the code
     */
    public static FlowDirection fromCode(int code, FlowDirection fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
