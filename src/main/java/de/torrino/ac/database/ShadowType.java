package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * How a light or the sun casts shadows; the code is the ordinal.
 */
public enum ShadowType {
    RayTracedShadows,
    ShadowMaps;

    private static final ShadowType[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the type of the code
     */
    public static ShadowType fromCode(int code, ShadowType fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
