package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * How the intensity of a light falls off with the distance; the code is the ordinal.
 */
public enum AttenuationType {
    None,
    InverseLinear,
    InverseSquare;

    private static final AttenuationType[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the type of the code
     */
    public static AttenuationType fromCode(int code, AttenuationType fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
