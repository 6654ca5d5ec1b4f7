package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * The line type of a (multi) leader: the code is the ordinal (0 invisible, 1 straight lines,
 * 2 spline).
 */
public enum LeaderLineType {
    Invisible,
    Straight,
    Spline;

    private static final PersistentList<LeaderLineType> lookup = PersistentList.of(values());

    /**
     * @param code         stored code
     * @param defaultValue returned for a code that is no ordinal
     * @return the line type
     */
    public static LeaderLineType fromCode(int code, LeaderLineType defaultValue) {
        return Accessors.getOrDefault(lookup, code, defaultValue);
    }
}
