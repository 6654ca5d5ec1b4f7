package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Cell type in a table.
 *
 */
public enum CellType {
    /** Data cell */
    Data(1),
    /** Label cell */
    Label(2);

    private final int code;

    CellType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Cached once, because values() returns a new array on every call.
     */
    private static final CellType[] VALUES = values();

    /**
     * Returns the cell type matching the code passed.
     *
     * @param code serial code
     * @param fallback fallback value
     * @return cell type (or <code>fallback</code>)
     */
    public static CellType fromCode(int code, CellType fallback) {
        // Codes are 1-based: 1 gives Data and 2 gives Label. This depends on the constants keeping
        // their declaration order.
        return Accessors.getOrDefault(VALUES, code-1, fallback);
    }
}
