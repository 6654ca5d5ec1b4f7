package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Parallel or perpendicular mode. Codes are taken as index into the value list.
 */
public enum ParallelMode {
    Parallel, Perpendicular;

    private static final ParallelMode[] VALUES = values();

    public static ParallelMode fromCode(int x, ParallelMode def) {
        // The code is the ordinal, 0 Parallel and 1 Perpendicular; other codes yield def.
        return Accessors.getOrDefault(VALUES, x, def);
    }
}
