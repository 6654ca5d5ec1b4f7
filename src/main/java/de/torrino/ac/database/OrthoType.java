package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Orthographic view type of a view, viewport or layout; the code is the ordinal.
 */
public enum OrthoType {
    None,
    Top,
    Bottom,
    Front,
    Back,
    Left,
    Right;

    private static final OrthoType[] VALUES = values();

    /**
     * @param code the stored code
     * @return the type of the code, None for an unknown code
     */
    public static OrthoType fromCode(int code) {
        return Accessors.getOrDefault(VALUES, code, None);
    }
}
