package de.torrino.ac.database;

public enum SaveMode {
    Discard,
    Save;

    private static final SaveMode[] VALUES = values();

    /**
     * Converts a code into a SaveMode.
     *
     * @param code the SaveMode code
     * @param fallback a fallback value if the code is not known
     * @return the corresponding SaveMode
     */
    public static SaveMode fromCode(short code, SaveMode fallback) {
        // The code is the ordinal, so Discard is 0 and Save is 1; other codes give the fallback.
        return unnamed.Accessors.getOrDefault(VALUES, code, fallback);
    }
}
