/*
 * Enumerates the lighting modes and maps numeric codes to them.
 */
package de.torrino.ac.database;

import unnamed.PersistentList;

public enum LightMode {
    OneDistantLight,
    TwoDistantLights;

    public static final PersistentList<LightMode> VALUES = PersistentList.of(values()).frozen();

    /**
     * The lookup is by position in the frozen list, and unknown codes give OneDistantLight.
     */
    public static LightMode fromCode(int code) {
        return unnamed.Accessors.getOrDefault(VALUES, code, OneDistantLight);
    }
}
