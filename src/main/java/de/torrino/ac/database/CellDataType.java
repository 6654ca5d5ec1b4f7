package de.torrino.ac.database;

/**
 * The data type of the values of table cells, stored by its code.
 */
public enum CellDataType {
    Unknown(0),
    Long(1),
    Double(2),
    String(4),
    Date(8),
    /** The data type stored with code 15 by some table styles. */
    Unknown15(15),
    Point2D(16),
    Point3D(32),
    ObjectId(64),
    Buffer(128),
    ResultBuffer(256),
    General(512);

    private final int code;

    CellDataType(final int code) {
        this.code = code;
    }

    /**
     * @return the stored code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code     the stored code
     * @param fallback the type for an unknown code
     * @return the type of the code
     */
    public static CellDataType byCode(final int code, final CellDataType fallback) {
        for (final CellDataType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return fallback;
    }
}
