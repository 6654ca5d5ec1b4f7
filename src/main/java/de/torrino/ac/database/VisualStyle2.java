package de.torrino.ac.database;

public enum VisualStyle2 {
    AsDisplayed,
    Wireframe,
    HiddenLine,
    Rendered;

    private static final VisualStyle2[] VALUES = values();

    public static VisualStyle2 fromCode(int code) {
        // Codes are ordinals; unknown codes fall back to AsDisplayed.
        return unnamed.Accessors.getOrDefault(VALUES, code, AsDisplayed);
    }
}
