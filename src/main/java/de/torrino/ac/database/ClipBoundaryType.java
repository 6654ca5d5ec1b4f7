package de.torrino.ac.database;

/**
 * The kind of the clip boundary of an image: 1 rectangular (two corners), 2 polygonal.
 */
public enum ClipBoundaryType {
    Rectangular(1),
    Polygonal(2);

    private final int code;

    ClipBoundaryType(int code) {
        this.code = code;
    }

    /**
     * @return the stored code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code stored code
     * @return the boundary type, {@code null} for an unknown code
     */
    public static ClipBoundaryType fromCode(int code) {
        for (ClipBoundaryType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
