package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * What the value of a block user parameter measures; the code is the ordinal.
 */
public enum MeasureType {
    Distance,
    Area,
    Volume,
    Real,
    Integer,
    Text;

    private static final MeasureType[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the type of the code
     */
    public static MeasureType fromCode(int code, MeasureType fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
