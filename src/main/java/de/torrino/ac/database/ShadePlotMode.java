/*
 * Enumerates shaded plot modes; fromCode maps codes by position and falls back to AsDisplayed.
 */
package de.torrino.ac.database;

public enum ShadePlotMode {
    AsDisplayed,
    Wireframe,
    HiddenLine,
    Rendered;

    private static final ShadePlotMode[] VALUES = values();

    public static ShadePlotMode fromCode(int code) {
        return unnamed.Accessors.getOrDefault(VALUES, code, AsDisplayed);
    }
}
