package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Which value of a helix is kept when it changes (the constraint): the code is the ordinal.
 */
public enum HelixTurnMode {
    TurnHeight,
    Turns,
    Height;

    private static final PersistentList<HelixTurnMode> lookup = PersistentList.of(values());

    /**
     * @param code         stored code
     * @param defaultValue returned for a code that is no ordinal
     * @return the turn mode
     */
    public static HelixTurnMode lookup(int code, HelixTurnMode defaultValue) {
        return Accessors.getOrDefault(lookup, code, defaultValue);
    }
}
