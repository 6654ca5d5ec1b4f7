package de.torrino.ac.database;

/**
 * The state of a section object (group 90): plane, boundary or volume.
 */
public enum SectionType {
    Plane(1),
    Boundary(2),
    Volume(4);

    private final int code;

    SectionType(int code) {
        this.code = code;
    }

    /**
     * @return the stored code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code         stored code
     * @param defaultValue returned for an unknown code
     * @return the section type with that code
     */
    public static SectionType fromCode(int code, SectionType defaultValue) {
        for (SectionType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return defaultValue;
    }
}
