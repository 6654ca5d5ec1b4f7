/*
 * Keeps a cached values array; fromCode looks a code up there through Accessors.getOrDefault with
 * a default.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum OsnapFeature {
    Vertex, Edge, Face;

    private static final OsnapFeature[] VALUES = values();

    public static OsnapFeature fromCode(int x, OsnapFeature def) {
        return Accessors.getOrDefault(VALUES, x, def);
    }
}
