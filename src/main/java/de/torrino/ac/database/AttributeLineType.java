/*
 * Maps three attribute line kinds to their stored codes 1, 2 and 4, with lookup by code through a
 * linear scan.
 */
package de.torrino.ac.database;

/**
 * <b>DXF Group 70 of TEXT and MTEXT</b>
 */
public enum AttributeLineType
{
    SingleLine(1),
    MultiLine(2),
    MultiLineAttributeDefinition(4);

    private final byte code;

    AttributeLineType(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    private static final AttributeLineType[] VALUES = values();

    /**
     * Returns null for any code not among 1, 2 and 4, e.g. 3; fromCodeOrDefault turns that null
     * into the caller's default.
     */
    public static AttributeLineType fromCode(int code) {
        for (AttributeLineType at : VALUES) {
            if (at.code == code) {
                return at;
            }
        }
        return null;
    }

    public static AttributeLineType fromCodeOrDefault(int code, AttributeLineType defaultValue) {
        AttributeLineType result = fromCode(code);
        return result != null ? result : defaultValue;
    }
}
