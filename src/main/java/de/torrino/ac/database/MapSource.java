package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Where the image of a material map comes from; the code is the ordinal.
 */
public enum MapSource {
    /** The current scene, no image of its own. */
    CurrentScene,
    /** An image file. */
    ImageFile,
    /** Another source (a procedural map). */
    OtherSource;

    private static final MapSource[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the source of the code
     */
    public static MapSource fromCode(int code, MapSource fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
