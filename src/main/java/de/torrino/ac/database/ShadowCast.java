package de.torrino.ac.database;

public enum ShadowCast {
    CastsAndReceivesShadows,
    CastsShadows,
    ReceivesShadows,
    IgnoresShadows;

    private static final ShadowCast[] VALUES = values();

    /**
     * Converts a code into a ShadowCast.
     *
     * @param code the ShadowCast code
     * @param fallback a fallback ShadowCast to return for unknown codes
     * @return the corresponding ShadowCast
     */
    public static ShadowCast fromCode(int code, ShadowCast fallback) {
        // Codes are ordinals 0 to 3, so reordering changes the mapping; others return fallback.
        return unnamed.Accessors.getOrDefault(VALUES, code, fallback);
    }
}
