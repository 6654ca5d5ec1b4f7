package de.torrino.ac.database;

public enum ShadeMode {
    ShadeFacesAndEdges,
    ShadeFacesNoEdges,
    ShadeEdgesNoFaces,
    FlatFacesNoEdges;

    private static final ShadeMode[] VALUES = values();

    /**
     * Converts a code into a ShadeMode.
     *
     * @param code the ShadeMode code
     * @param fallback a fallback value if the code is not known
     * @return the corresponding ShadeMode
     */
    public static ShadeMode fromCode(short code, ShadeMode fallback) {
        // Codes are ordinals, 0 is ShadeFacesAndEdges and 3 FlatFacesNoEdges, so keep the constant
        // order; other codes give fallback.
        return unnamed.Accessors.getOrDefault(VALUES, code, fallback);
    }
}
