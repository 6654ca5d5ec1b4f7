package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The content of a multileader; the code is the ordinal.
 */
public enum AnnotationKind {
    None,
    Block,
    MText,
    Tolerance;

    private static final AnnotationKind[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the kind of the code
     */
    public static AnnotationKind lookup(int code, AnnotationKind fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
