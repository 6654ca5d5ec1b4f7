package de.torrino.ac.database;

import unnamed.Int16Group;
import unnamed.Tag;

/**
 * The shared values of the on/off dimension variables: 1 for on, 0 for off (group 70, like the
 * other integer variables).
 */
final class FlagTags {
    /** The variable is on. */
    static final Tag ON = new Int16Group((short) 70, (short) 1);
    /** The variable is off. */
    static final Tag OFF = new Int16Group((short) 70, (short) 0);

    private FlagTags() {
    }
}
