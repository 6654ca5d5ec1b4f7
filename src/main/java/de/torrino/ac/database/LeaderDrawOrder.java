package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Which part of a multi-leader is drawn first: the code is the ordinal.
 */
public enum LeaderDrawOrder {
    LeaderHeadFirst,
    LeaderTailFirst;

    private static final PersistentList<LeaderDrawOrder> lookup = PersistentList.of(values());

    /**
     * @param code         stored code
     * @param defaultValue returned for a code that is no ordinal
     * @return the draw order
     */
    public static LeaderDrawOrder fromCode(int code, LeaderDrawOrder defaultValue) {
        return Accessors.getOrDefault(lookup, code, defaultValue);
    }
}
