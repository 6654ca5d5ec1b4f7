/*
 * Shade style options form a flag enum without constants, so each flag operation reports unset and
 * returns the mask it got, and the default set is empty.
 */
package de.torrino.ac.database;

import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Style options of a shaded display.
 */
public enum ShadeStyle implements Flag {
    /**
     * This semicolon ends the empty constant list, which Java requires before any member of the
     * enum.
     */
    ;

    @Override
    public boolean isSetIn(final BitMask flags) {
        return false;
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return flags;
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return flags;
    }

    /** No option set. */
    public static final FlagSet<ShadeStyle> DEFAULT = FlagSet.noneOf(ShadeStyle.class);
}
