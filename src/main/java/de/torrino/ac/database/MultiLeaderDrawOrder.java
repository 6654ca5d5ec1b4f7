package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Whether the content or the leaders of a multi-leader are drawn first: the code is the ordinal.
 */
public enum MultiLeaderDrawOrder {
    ContentFirst,
    LeaderFirst;

    private static final PersistentList<MultiLeaderDrawOrder> lookup = PersistentList.of(values());

    /**
     * @param code         stored code
     * @param defaultValue returned for a code that is no ordinal
     * @return the draw order
     */
    public static MultiLeaderDrawOrder fromCode(int code, MultiLeaderDrawOrder defaultValue) {
        return Accessors.getOrDefault(lookup, code, defaultValue);
    }
}
