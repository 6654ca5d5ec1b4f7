package de.torrino.ac.database;

/**
 * The type of a light (group 70): distant, point or spot light.
 */
public enum LightType {
    Distant(1),
    Point(2),
    Spot(3);

    private final int code;

    LightType(int code) {
        this.code = code;
    }

    /**
     * @return the code written to group 70
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code         stored code
     * @param defaultValue returned for an unknown code
     * @return the light type with that code
     */
    public static LightType fromCode(int code, LightType defaultValue) {
        for (LightType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return defaultValue;
    }
}
