/*
 * Enumerates the ways a color is chosen, and maps numeric codes to them.
 */
package de.torrino.ac.database;

public enum ColorMethod {
    ByLayer,
    ByBlock,
    DictionaryDefault,
    Explicit;

    private static final ColorMethod[] VALUES = values();

    /**
     * The code is looked up by position in declaration order, so reordering the constants changes
     * which code means which method.
     */
    public static ColorMethod fromCode(int code, ColorMethod fallback) {
        return unnamed.Accessors.getOrDefault(VALUES, code, fallback);
    }
}
